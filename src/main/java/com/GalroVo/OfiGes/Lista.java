/*
 * Shows a fixed list of application names and hands the tapped one back to the activity that
 * opened this screen. onCreate fills the list through cargarDatos, wraps it in a SingleListAdapter
 * and waits for a tap. The tap puts the item's text in the launching intent under "selapp", sets
 * RESULT_OK and closes the screen.
 */
package com.GalroVo.OfiGes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class Lista extends Activity {
	
	ListView lvMain;
	private List<String> data;
	
	SingleListAdapter adapter;
	String seleccion;
	String programa;
	int index;  
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_programs);
		
		// Must run before the adapter is built, because data stays null until cargarDatos creates
		// it.
		cargarDatos();
		
		adapter = new SingleListAdapter(this, data);
					
        lvMain = (ListView) findViewById(R.id.lista);
        lvMain.setAdapter(adapter);
        
        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				
				seleccion=lvMain.getItemAtPosition(position).toString();
				
				  // Reuses the launching intent as the result intent. This local name hides the
				  // data list field.
				  Intent data = getIntent();
				  data.putExtra("selapp", seleccion);
				  setResult(RESULT_OK, data);
				  finish();

			}
        	
        	
        });
	
	}
	
	public void cargarDatos()
	{
	  data = new ArrayList<String>();

	  String[] datos = 
			  { "No Ninguna Aplicación",
		        "OfiGes (GalroVo Software y Sistemas)",
				"FacturaPlus / ContaPlus (SAGE SP)",
				"Altai Evolution (Altai Soft)",
				"A3 eco / A3 con (A3 Software)",
				"ContaWin / IslaWin Gestión (Isla Software)",
				"Factuges / ApliConta (Aplifisa)",
			    "OfiPro / ContaPro (Softnix)",
			    "Conta5 SQL (P&G Informática)", 
			    "Exact Dimoni (Exact software)",
			    "CONTA3 (Informática3)", 
			    "Otras Aplicaciones" 
			    };
		
	  // The index field serves as the loop counter, so after loading it holds the number of names
	  // (12).
	  for (index = 0; index < datos.length; index++) 
	  {
	    data.add(datos[index]);
	  }
	}

	
}
