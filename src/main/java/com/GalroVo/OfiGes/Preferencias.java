/*
 * Preference screen for choosing which of three company databases is active, and for opening the
 * rename and download screens. The list labels come from the DEMO, EMPRESA1 and EMPRESA2
 * preferences, and its values are the folder names that Ofiges creates. While the screen is
 * visible, any preference change records the previous choice, reads the new one and asks for
 * confirmation. On Aceptar, Ofiges.carpeta is switched and crearBDApp runs; if
 * ConectarSQLite.comprobacion is "false", the choice is undone, otherwise "CARPETA" is saved. The
 * selection is kept in static fields so other screens can read currValue.
 */
package com.GalroVo.OfiGes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.widget.Toast;

import java.io.IOException;

public class Preferencias extends PreferenceActivity implements OnSharedPreferenceChangeListener{
	
	static ListPreference dataBD;
	static Preference dataRuta, cambioNombre, descargaBD;
	Editor editor;
	ConectarSQLite myDb;
	CharSequence[] entries;
	CharSequence[] values;
	Toast info;
	/**
	 * Static, so the values outlive this screen. Ofiges copies currValue into "CARPETA" on its
	 * next onCreate, and Proveedores resets it to "Demo".
	 */
	static String currValue, currText;
	String valorAnterior;
	String eDemo, e1, e2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.utilidades);
		
	    SharedPreferences sp = this.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		
	    eDemo = sp.getString("DEMO", "BDDemo");
	    
	    e1 = sp.getString("EMPRESA1", "BDEmpresa1");
	    
	    e2 = sp.getString("EMPRESA2", "BDEmpresa2");
		
		dataRuta = findPreference("rutaBD");
		cambioNombre = findPreference("cambioNombre");
		dataBD = (ListPreference) findPreference("seleccionBD");
		descargaBD = findPreference("dwldBD");
		
		// Labels and values are paired by index; for example, the label stored under EMPRESA1
		// selects folder "Empresa1".
		entries = new CharSequence[] { eDemo, e1, e2 };	  
		values = new CharSequence[] { "Demo", "Empresa1", "Empresa2" };
		
		dataBD.setEntries(entries);
		dataBD.setEntryValues(values);
		
		   cambioNombre.setOnPreferenceClickListener(new OnPreferenceClickListener() {

		   	@Override
		   	public boolean onPreferenceClick(Preference preference) {
		   		
		   		Intent renombrarIntent = new Intent(getBaseContext(), RenombrarBD.class);
		   		startActivity(renombrarIntent);
		   		
		   		return true;
		   	}
		   });

		   descargaBD.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				Intent ftpInt = new Intent(getBaseContext(), FtpActivity.class);
				startActivity(ftpInt);
				
				return true;
			}
		});
		
		// getResumenBD must come before resumenBD, because currText is only filled there.
		Preferencias.resumenRuta();
		Preferencias.getResumenBD();
		Preferencias.resumenBD();

	}
	
	 public static void resumenRuta(){
		 
		  dataRuta.setSummary(Ajustes.acceso);
		  
		}
		 
		 public static void resumenBD(){

			 dataBD.setSummary(currText);
		}
		 
		 /**
		  * Precondition: the list's value must match one of the entry values, because the entry
		  * returned here is dereferenced.
		  */
		 public static void getResumenBD(){

			 CharSequence entry = dataBD.getEntry();
			 currValue = dataBD.getValue();
			 currText = entry.toString();
			 
		}
		 
		 public static String obtenerNombreBDSeleccionada(){

			 return currValue;
			 
		}
		 
		 private Dialog mensajeConfirmacion(Context context, String title, String text)
		 {
		  AlertDialog.Builder b = new AlertDialog.Builder(context);
		  
		  b.setTitle(title);
		  b.setMessage(text);

		  
		  b.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
		  
		    public void onClick(DialogInterface dialog, int id) {
		     
		     try {
		    	 
		      Ofiges.carpeta = currValue;
		    	 
		      myDb = new ConectarSQLite(Preferencias.this.getBaseContext());
		      myDb.crearBDApp();	   

		     }catch (IOException e) {
		      
		      e.printStackTrace();
		      }
		       
		     
		       // comprobacion is a static flag from ConectarSQLite, where "false" means the chosen
		       // database was not found. It is cleared at the end so an old result cannot affect
		       // the next change.
		       if(ConectarSQLite.comprobacion == "false"){
			    	 
			    	info = Toast.makeText(getBaseContext(), "No existe la Base de Datos que desea.", Toast.LENGTH_LONG);
					info.setGravity(Gravity.CENTER, 0, 0);
					info.show();
					// Restores both the shared folder and the list value to what was selected
					// before the change.
					Ofiges.carpeta = valorAnterior;
								     
					  dialog.cancel();	
					  Preferencias.this.finish();
					  Preferencias.dataBD.setValue(valorAnterior);    	 
			    	  }
			       else{
			       
			    	   getResumenBD();
			    	   resumenBD();
			       
						 // Saving CARPETA makes the choice take effect on the next start of
						 // Ofiges.
						 SharedPreferences sp = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
						 editor = sp.edit();
						 editor.putString("CARPETA", Ofiges.carpeta);
				         editor.commit();
			       }
		       
		       ConectarSQLite.comprobacion = "";
		    }
		  });
		  
		  b.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
		  
		   public void onClick(DialogInterface dialog, int id) {
		    
		    dialog.cancel();
		    Preferencias.this.finish();
		    // Cancelling closes the screen and puts the list back to the previous choice.
		    Preferencias.dataBD.setValue(valorAnterior);
		    
		   }
		   
		  });
		  
		  b.create();
		  
		  return b.show();
		 }

		@Override
		protected void onResume() {
			 super.onResume();
			 // The listener is registered only between onResume and onPause, so changes made while
			 // hidden raise no prompt.
			 getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
			 }

			 @Override
			 protected void onPause() {
			 super.onPause();
			 getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
			 }

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		 
			// Saved before getResumenBD overwrites currValue, so a failed or cancelled switch can
			// revert. The key is not checked, so any change in this preference file triggers the
			// prompt.
			valorAnterior = currValue;
		    getResumenBD();
			  
		    mensajeConfirmacion(Preferencias.this, "Información", "¿Desea cambiar a la Base de Datos "+currText+"?");

	}
}
