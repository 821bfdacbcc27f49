/*
 * Shows one client's record, looked up by the long extra "variable_long", and the list of that
 * client's contacts. onCreate fills the fields through mostrarDatos, then fills the list through
 * mostrarContactos, which closes the shared database connection. The map, phone, web and WhatsApp
 * buttons act on whatever is currently in the edit fields. The collections, sales and management
 * buttons only show an alert. Tapping a contact opens DatosContacto the same way the general
 * contact list does.
 */
package com.GalroVo.OfiGes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

@SuppressWarnings("all")
public class DatosCliente extends Activity {
	private EditText nom,razon,dir,postal,pob,pro,pais,nif;
	private EditText tlf,fax,web;
	private ListView  list;
	private Button btnCobro;
	private Button btnVenta;
	private Button btnGestion;
	private ImageView btnDirec;
	private ImageView btnTelef;
	private ImageView btnWeb;
	private ImageView btnWhat;
	private Cursor cursor;
	private SQLiteDatabase bd;
	/**
	 * The client code, concatenated directly into both queries.
	 */
	private long dato;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datos_cliente);
		
		list 	  = (ListView) findViewById(R.id.lstContactos);
		nom	 	  = (EditText) findViewById(R.id.edtNombre);
		razon	  = (EditText) findViewById(R.id.edtRazon);
		dir 	  = (EditText) findViewById(R.id.edtDir);
		postal 	  = (EditText) findViewById(R.id.edtCodP);
		pob 	  = (EditText) findViewById(R.id.edtPobl);
		pro  	  = (EditText) findViewById(R.id.edtProv);
		pais 	  = (EditText) findViewById(R.id.edtPais);
		nif		  = (EditText) findViewById(R.id.edtNIF);
		tlf		  = (EditText) findViewById(R.id.edtTlf);
		fax		  = (EditText) findViewById(R.id.edtFax);
		web		  = (EditText) findViewById(R.id.edtWeb);
		btnCobro  = (Button) 	findViewById(R.id.btnCobros);
		btnVenta  = (Button) 	findViewById(R.id.btnVentas);
		btnGestion= (Button) 	findViewById(R.id.btnGestion);
		btnDirec  = (ImageView) findViewById(R.id.btndirec);
		btnWeb	  = (ImageView) findViewById(R.id.btnWeb);
		btnTelef  = (ImageView) findViewById(R.id.btnLlamar);
		btnWhat   = (ImageView) findViewById(R.id.btnWapp);
		// getExtras is used without a check, so the launching Intent must carry "variable_long".
		dato = getIntent().getExtras().getLong("variable_long");
		
		ConectarSQLite admin = new ConectarSQLite(this);
		bd = admin.getWritableDatabase();
		// The order matters: mostrarContactos closes bd, so mostrarDatos must run before it.
		mostrarDatos();
		mostrarContactos();

		
		//BOTON COBROS
		btnCobro.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utilidades.mensajeAlerta(DatosCliente.this,"Información","Función disponible en versión premium.");
			}
		});
	
		//BOTON VENTAS
		btnVenta.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utilidades.mensajeAlerta(DatosCliente.this,"Información","Función disponible en versión premium.");	
			}
		});
		
		//BOTON GESTION
		btnGestion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utilidades.mensajeAlerta(DatosCliente.this,"Información","Función disponible en versión premium.");	
			}
		});		
		
		//PULSAR SOBRE ÍTEM LISTA PARA ABRIR FICHA
       	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int posicion, long id) {
				try{
					String tipo = ((ObtenerContacto) parent.getItemAtPosition(posicion)).tipo;
					String nombre = ((ObtenerContacto) parent.getItemAtPosition(posicion)).contacto;
					Intent intent = new Intent(v.getContext(), DatosContacto.class);
		              // The same extras are sent here as from the contact list: the row id, the
		              // contact name and the type.
		              intent.putExtra("cod_contacto", id);
		              intent.putExtra("nombre_contacto", nombre);
		              intent.putExtra("tipo_contacto", tipo);
		              startActivity(intent);
		        }
		          catch(Exception e){
		    	  Toast.makeText(getBaseContext(),"Abrir DatosContacto" + e.getMessage(), Toast.LENGTH_LONG).show(); 
		          }	
		     }
         	});
       	
       	//MOSTRAR DIRECCION EN LOS MAPAS
       	btnDirec.setOnClickListener(new View.OnClickListener() {
       		public void onClick(View v) {
       			// Commas are removed only from the street field, and then town and province are
       			// joined with ", ". For example, street "Calle Mayor, 5", town "Madrid" and
       			// province "Madrid" give "geo:0,0?q=Calle Mayor 5, Madrid, Madrid".
       			Uri gmmIntentUri = Uri.parse("geo:0,0?q="+dir.getText().toString().replace(",", "")+", "
       					+pob.getText().toString()+", "+pro.getText().toString());
       			Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
       			startActivity(mapIntent);   
       		}		
       	});
       	
     //PULSAR BOTÓN TELEFONO
     		btnTelef.setOnClickListener(new View.OnClickListener() {
     	    public void onClick(View v) {
     	    	// The check reads the field's current text, so an edited number is used as typed.
     	    	if (tlf.getText().toString().length() == 0){
     	    		Utilidades.mensajeAlerta(DatosCliente.this,"Información","No hay un número de teléfono asociado a este cliente");			
     	    	}else{
 	    			Intent i = Utilidades.realizarLlamada(tlf.getText().toString());
 	    			startActivity(i);
         	}
     		}
     	});
     		
       //ABRIR PAGINA WEB DE CLIENTE
       	btnWeb.setOnClickListener(new View.OnClickListener() {

     			public void onClick(View arg0) {
     				if (web.getText().toString().length() == 0){
     					Utilidades.mensajeAlerta(DatosCliente.this,"Información","El cliente no dispone de página WEB");	
     				}else{
     					Intent i = Utilidades.mostrarWeb(web.getText().toString());
     					startActivity(i);
     				}
     				
     			}
     		});
       //ABRIR WHATSAPP
         btnWhat.setOnClickListener(new View.OnClickListener() {
         	public void onClick(View v) {
         		if (tlf.getText().toString().length() == 0){
         			Utilidades.mensajeAlerta(DatosCliente.this,"Información","No hay un número de teléfono asociado a este contacto");
         		}else{
         			PackageManager pm=getPackageManager();
         			try {
         				// getPackageInfo throws NameNotFoundException when the package is absent,
         				// so the chat intent starts only if WhatsApp is installed.
         				pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
     	    			Intent i = Utilidades.mandarWhats(tlf.getText().toString());
     	    			startActivity(i);
         			} catch (PackageManager.NameNotFoundException e) {
         				Toast.makeText(DatosCliente.this, "WhatsApp no está instalado",Toast.LENGTH_SHORT).show();
         			}	    					    			 	
         		}
         	}
         });
       
	}
	
	public void mostrarDatos(){
		String selectQ = "SELECT Nombre, Razon_social, Direcion, Cod_Postal, "+
		 				 " Poblacion, Provincia, Pais, NIF, Telefono, Fax, Web"+ 				 
						 " FROM Clientes"+		
						 " WHERE Cod_Cliente="+dato;
		
		cursor=bd.rawQuery(selectQ,null);      
    	
		// Only the first row is read. The getString indexes 0 to 10 follow the column order of the
		// SELECT.
		cursor.moveToFirst();

    	nom.setText(cursor.getString(0));
    	razon.setText(cursor.getString(1));
    	dir.setText(cursor.getString(2));
    	postal.setText(cursor.getString(3));
    	pob.setText(cursor.getString(4));
    	pro.setText(cursor.getString(5));
    	pais.setText(cursor.getString(6));
    	// An empty country is shown as "España".
    	if(pais.getText().toString().equals(""))pais.setText("España");
    	nif.setText(cursor.getString(7));
    	tlf.setText(cursor.getString(8));
    	fax.setText(cursor.getString(9));
    	web.setText(cursor.getString(10));	
    	
    	cursor.close();	
	}
	
	public void mostrarContactos(){
		
		ArrayList<ObtenerContacto> listaContactos= obtenerContactos();	
		ItemContactosAdapter adapter = new ItemContactosAdapter(this,listaContactos);
		// The old adapter is cleared before the new one is attached.
		list.setAdapter(null);
		list.setAdapter(adapter); 		
		float density = getResources().getDisplayMetrics().density;
		// The list and the screen density are passed to Utilidades.longitudFija after the adapter
		// is set.
		Utilidades.longitudFija(list,density);		
		// Closes the connection opened in onCreate; any later query needs a new one.
		bd.close();	
	}
	
private ArrayList<ObtenerContacto> obtenerContactos() {

		
		int cod = 0;	
		// Unlike Contactos, this query has no join with Clientes and is limited to a single
		// client's code.
		String selectQ = "SELECT Cod_Cliente, Contacto, Observaciones"
						+" FROM ContactosCliente"
						+" WHERE Cod_Cliente="+dato;
						
		ArrayList<ObtenerContacto> listaContactos= new ArrayList<ObtenerContacto>();
		String nomContacto,nomCliente,obs; 
				
		cursor=bd.rawQuery(selectQ,null);
        cursor.moveToFirst();
		
		while(cursor.isAfterLast() == false){
			// Each row is parsed without a try, so a non-numeric code stops the load.
			cod = Integer.parseInt(cursor.getString(0));						
			nomContacto = cursor.getString(1);
			// The Observaciones value goes into the third constructor slot, where Contactos puts
			// the owner name.
			nomCliente	= cursor.getString(2);
			listaContactos.add(new ObtenerContacto(cod,nomContacto,nomCliente,"cliente"));
			cursor.moveToNext();
		}
		
		cursor.close();
		
		return listaContactos;
		
	}

}
