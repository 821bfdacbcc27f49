/*
 * Main menu screen that gets storage, permissions and the working database ready, then opens the
 * other sections from its buttons. onCreate creates the folders under external storage and asks
 * for permissions. It offers a shortcut once, copies the asset database, and then chooses the
 * company folder from the "CARPETA" preference or from Preferencias.currValue. The static carpeta
 * and myDb fields are shared with other screens: Preferencias and Proveedores reassign carpeta,
 * and each database step here replaces myDb with a new ConectarSQLite.
 */
package com.GalroVo.OfiGes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.sql.Date;

public class Ofiges extends Activity{
	
	private Button btnCliente, btnConfi, btnContacto, btnProveedor, btnTelefonos;
	private Intent intent;
	static ConectarSQLite myDb;
    SharedPreferences prefs;
    /**
     * Name of the company subfolder in use. "Demo" is the default; the other values used are
     * "Empresa1" and "Empresa2".
     */
    public static String carpeta = "Demo";
    public static boolean aDirecto;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ofiges);

		// This runs before any permission answer exists; if writing is not yet allowed, the grant
		// handler below creates the folders again.
		crearCarpetas();
		
		// Code 255 is matched in onRequestPermissionsResult. The request is asynchronous, so the
		// rest of onCreate runs before the user answers; a grant there prepares the folders and
		// the database again.
		ActivityCompat.requestPermissions(this, new String[]{
			    Manifest.permission.WRITE_EXTERNAL_STORAGE, "com.android.launcher.permission.INSTALL_SHORTCUT", Manifest.permission.CALL_PHONE,
			    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
			    Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_CONTACTS
			}, 255);
		   
		prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE); 
		
		// Defaults to false, so the shortcut question appears on every start until one of its
		// buttons stores true.
		Boolean accdir = prefs.getBoolean("SHORTCUT", false);
		
		if(accdir == false){
			
		this.confirmarAccesoDirecto(Ofiges.this, "Información", "¿Desea crear un acceso directo?" + "\n\n" +
				"Puede crearlo cuando desee desde el menú configuración.");
		
		}
		
		// Null on a first run. In that case neither branch below runs and carpeta stays "Demo".
		String carpetaPref = prefs.getString("CARPETA", null);
		
		crearBD();
		
		// currValue is static and is only set once the preferences screen has loaded in this
		// process. When set, it overrides and is saved as the stored folder.
		if(Preferencias.currValue != null) {
		
			   SharedPreferences.Editor editor = prefs.edit();
			   editor.putString("CARPETA", Preferencias.currValue.toString());
			   editor.commit();		
			   
			   carpetaPref = prefs.getString("CARPETA", null);
		}
		
		if((carpetaPref != null) && (!carpetaPref.equals("Demo"))){
			
		carpeta = carpetaPref;
			
		// File.lastModified gives 0 for a missing file. A missing local copy therefore dates to
		// the epoch and is older than any existing external copy, which triggers the update
		// prompt. If the external copy is missing, fEx is the epoch and no prompt appears.
		File f1 = new File("/mnt/sdcard/OfiGes/"+carpeta+"/BDFabrica.s3db");
		Date fLoc = new Date(f1.lastModified());
		
		File f2 = new File(Ajustes.acceso+carpeta+"/BDFabrica.s3db");
		Date fEx = new Date(f2.lastModified());

		if(fLoc.before(fEx)){
					
		mensajeConfirmacion(Ofiges.this, "Advertencia", "¿Actualizar Base de Datos?");
		
		}
		
		}
		
		else if((carpetaPref != null) && (carpetaPref.equals("Demo"))) {
			
			// With Demo selected, copyDataBase runs on a new helper at every start. An IOException
			// is only logged and the menu still loads.
			try {
				   
				   myDb = new ConectarSQLite(this);
				   myDb.copyDataBase();
		        
			}catch (IOException e) {
				
				e.printStackTrace();
			}
		}

		btnCliente = (Button) findViewById(R.id.btnCliente);
	    btnContacto = (Button) findViewById(R.id.btnContacto);
	    btnConfi = (Button) findViewById(R.id.btnConfi);
	    btnProveedor = (Button) findViewById(R.id.btnProveedor);
	    btnTelefonos = (Button) findViewById(R.id.btnResultadoTelefono);   
		
	    btnCliente.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				intent = new Intent(Ofiges.this, Clientes.class);
				startActivity(intent);
	      	  
				
			}
		  });

	    btnContacto.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				
			   intent = new Intent(Ofiges.this, Contactos.class);
			   startActivity(intent);
				
			}
		  });    
		    
	    btnConfi.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
			   intent = new Intent(Ofiges.this, Configuracion.class);     
			   startActivity(intent);
				
			}
		  });
	    
	    btnProveedor.setOnClickListener(new View.OnClickListener() {
		    	
				@Override
				public void onClick(View v) {

					  intent = new Intent(Ofiges.this, Proveedores.class);
					  startActivity(intent);
			  	
				}
			  });
	    
	    btnTelefonos.setOnClickListener(new View.OnClickListener() {
		    	
				@Override
				public void onClick(View v) {
				     
				     // Without call-log access the phone screen is not opened and the download dialog
				     // is shown instead.
				     if(ContextCompat.checkSelfPermission(Ofiges.this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_DENIED) {
				      
				      Ofiges.this.mensajeDescargarAPK(Ofiges.this, "Información", "Descarga gratis, el módulo necesario para " +
				    "esta opción, ya que la política de seguridad de Google Play no permite publicarlo en su plataforma.\n"
				    +"Se trata de una funcionalidad, que le permite conocer si la persona que ha llamado, "
				    + "se encuentra en la base de datos de su aplicación OfiGes, no haciendo ningún otro uso de la información obtenida.\n "
				    + "¿Desea descargar esta funcionalidad?");      
				      
				     }else{ 
				      intent = new Intent(Ofiges.this, Telefonos.class);
				      startActivity(intent);
				     
				     }
				   }
				  });
	}

	/**
	 * Replaces the shared myDb with a new helper before crearBDAsset. Failures are only logged, so
	 * callers continue as if it succeeded.
	 */
	public void crearBD(){
		  
		  try {
		   
		   myDb = new ConectarSQLite(this);
		   myDb.crearBDAsset(this);
	        
		}catch (IOException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Cannot be dismissed by tapping outside. Aceptar runs crearBDApp on a new helper, and
	 * Cancelar just closes the dialog. show() builds and returns its own dialog, so the create()
	 * result is not used.
	 */
	private Dialog mensajeConfirmacion(Context context, String title, String text)
	{
	  AlertDialog.Builder b = new AlertDialog.Builder(context);
	  
	  b.setTitle(title);
	  b.setMessage(text);
	  b.setCancelable(false);
	  b.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
	  
	    public void onClick(DialogInterface dialog, int id) {
	      
	     try {
	    	 
	    	 myDb = new ConectarSQLite(Ofiges.this);
	    	 myDb.crearBDApp();	   

	     }catch (IOException e) {
	      
	      e.printStackTrace();
	      
	     }
	     
	    }
	  });
	  
	  b.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
	  
	   public void onClick(DialogInterface dialog, int id) {
	    
	    dialog.cancel();
	    
	   }
	   
	  });
	  
	  b.create();
	  
	  return b.show();
	 }
	
	/**
	 * Both buttons store SHORTCUT as true, so the question is asked only once, whatever the
	 * answer. Only Aceptar adds the shortcut.
	 */
	private Dialog confirmarAccesoDirecto(Context context, String title, String text)
	{
	  AlertDialog.Builder b = new AlertDialog.Builder(context);
	  
	  b.setTitle(title);
	  b.setMessage(text);
	  b.setCancelable(false);
	  b.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
	  
	    public void onClick(DialogInterface dialog, int id) {

	    	Utilidades.anadirAccesoDirecto(getBaseContext());
		        
	   		 SharedPreferences.Editor editor = prefs.edit();
	   		 editor.putBoolean("SHORTCUT", true);
	   		 editor.commit();	   
	     
	    }
	  });
	  
	  b.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
	  
	   public void onClick(DialogInterface dialog, int id) {
	    
		   SharedPreferences.Editor editor = prefs.edit();
		   editor.putBoolean("SHORTCUT", true);
		   editor.commit();	

	    dialog.cancel();
	    
	   }
	   
	  });
	  
	  b.create();
	  
	  return b.show();
	 }
	
	/**
	 * Uses mkdir, not mkdirs, so the subfolders can only be made after the OfiGes root exists. The
	 * first block builds all four when the root is missing, and the later checks restore any
	 * single subfolder that was deleted. mkdir results are ignored.
	 */
	public void crearCarpetas(){
		
		File folde = new File(Environment.getExternalStorageDirectory() + "/OfiGes");
		File folde1 = new File(Environment.getExternalStorageDirectory() + "/OfiGes/Empresa1");
		File folde2 = new File(Environment.getExternalStorageDirectory() + "/OfiGes/Empresa2");
		File folde3 = new File(Environment.getExternalStorageDirectory() + "/OfiGes/Demo");
		
		if (!folde.exists()){
				
		    folde.mkdir();
		    folde1.mkdir();
		    folde2.mkdir();
		    folde3.mkdir();
				        
			}
		
		if (!folde1.exists()){
				
		    folde1.mkdir();      
			}
		  
		if (!folde2.exists()){
				
		    folde2.mkdir();      
			}
		  
		if (!folde3.exists()){
				
		    folde3.mkdir();      
			}
	}
	
	@Override
	 public void onRequestPermissionsResult(int requestCode,
	                                        String permissions[], int[] grantResults) {
	     switch (requestCode) {
	         case 255:
	         {
	             // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE, first in the
	             // request array. The other permissions do not affect this branch. An empty result
	             // array, as from an interrupted request, shows the toast.
	             if (grantResults.length > 0
	                 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	              
	              crearCarpetas();
	              crearBD();
	             } else {
	              
	                 Toast.makeText(this, "Permiso denegado", Toast.LENGTH_SHORT).show();
	            }
	            return;
	         }
	 
	     }
	 }
	
	/**
	 * The button roles are swapped: the negative button labelled "Aceptar" opens the download page
	 * with ACTION_VIEW, and the positive "Cancelar" only closes. Any failure to start the viewer
	 * is caught and logged.
	 */
	private Dialog mensajeDescargarAPK(Context context, String title, String text)
	{
	  AlertDialog.Builder b = new AlertDialog.Builder(context);
	  
	  b.setTitle(title);
	  b.setMessage(text);
	  b.setCancelable(false);
	  
	  b.setNegativeButton("Aceptar", new DialogInterface.OnClickListener() {
	  
	    public void onClick(DialogInterface dialog, int id) {
	      
	     try {

		      Uri uri = Uri.parse("http://descargas.example/html/movil-descarga-app/");
		      Intent intentApp = new Intent(Intent.ACTION_VIEW, uri);
		      startActivity(intentApp);
	     
	    }catch (Exception e) {
	      
		         e.printStackTrace();  
	     }
	    }
	  });
	  
	  b.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
	  
	   public void onClick(DialogInterface dialog, int id) {
	    
	    dialog.cancel();
	    
	   }
	   
	  });
	  
	  b.create();
	  
	  return b.show();
	 }
	

}
