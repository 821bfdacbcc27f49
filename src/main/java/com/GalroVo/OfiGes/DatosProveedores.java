/*
 * Shows one supplier, chosen by the "variable_long" extra. Its record fills the text fields and
 * its contacts fill a list that Utilidades.longitudFija sizes. onCreate calls mostrarDatos and
 * then mostrarContPro, and the second one closes the shared database. The icons dial, open the web
 * page, search a map for the address or open WhatsApp, each working from the field text. Three
 * buttons only show a premium notice. Tapping a contact opens DatosContacto with the row id, the
 * contact name and the type tag.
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

public class DatosProveedores extends Activity {
	
	private EditText nom, razon, dir, postal, pob, pro, pais, nif, tlf, fax, web;
	/**
	 * Supplier code that filters both the supplier row and its contact rows.
	 */
	private long dato;
	private ListView list;
	private Button btnVenta, btnCobro, btnGestion;
	private SQLiteDatabase bd;
	/**
	 * Shared by mostrarDatos and obtenerContactos. Each one reassigns it and closes it before
	 * returning.
	 */
	private Cursor cursor;
	private ImageView btnTelef, btnWeb, btnDirec, btnWhat;
	
	@Override
	protected void onCreate(Bundle datos) {
		super.onCreate(datos);
		setContentView(R.layout.activity_datos_proveedores);
		
		list = (ListView)findViewById(R.id.lstContactosPro);	
		
		nom = (EditText)findViewById(R.id.edtNombrePro);
		razon = (EditText)findViewById(R.id.edtRazonPro);
		dir = (EditText)findViewById(R.id.edtDirPro);
		postal = (EditText)findViewById(R.id.edtCodPPro);
		pob = (EditText)findViewById(R.id.edtPoblPro);
		pro = (EditText)findViewById(R.id.edtProvPro);
		pais = (EditText)findViewById(R.id.edtPaisPro);
		nif = (EditText)findViewById(R.id.edtNIFPro);
		tlf = (EditText)findViewById(R.id.edtTlfPro);
		fax = (EditText)findViewById(R.id.edtFaxPro);
		web = (EditText)findViewById(R.id.edtWebPro);
		
		btnCobro = (Button)findViewById(R.id.btnCobros);
		btnVenta = (Button)findViewById(R.id.btnVentas);
		btnGestion = (Button)findViewById(R.id.btnGestion);
		
		btnDirec = (ImageView)findViewById(R.id.btndirecP);
		btnWeb = (ImageView)findViewById(R.id.btnWebp);
		btnTelef = (ImageView)findViewById(R.id.btnLlamarP);
		btnWhat = (ImageView)findViewById(R.id.btnWappP);
		
		Bundle extras = getIntent().getExtras();
		dato = extras.getLong("variable_long");
		
		ConectarSQLite c = new ConectarSQLite(this);
		bd = c.getWritableDatabase();
		
		// This order matters: mostrarContPro closes bd at its end, so mostrarDatos has to query
		// first.
		mostrarDatos();
		mostrarContPro();
		
		btnTelef.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (tlf.getText().toString().length()==0) {
					Utilidades.mensajeAlerta(DatosProveedores.this, "Información", "No hay un número de teléfono asociado a este proveedor");
				} else
				startActivity(Utilidades.realizarLlamada(tlf.getText().toString()));
				
			}
		});
		
		btnWeb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An empty Web field shows an alert. Otherwise Utilidades builds the intent from
				// the text as typed.
				if (web.getText().toString().length()==0) {
					Utilidades.mensajeAlerta(DatosProveedores.this, "Información", "El proveedor no dispone de página WEB");
				} else
				startActivity(Utilidades.mostrarWeb(web.getText().toString()));
				
			}
		});
		
		// Cobros, Ventas and Gestión only show the same premium notice and read no data.
		btnCobro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Utilidades.mensajeAlerta(DatosProveedores.this, "Información", "Función disponible en versión premium.");
				
			}
		});
		
		btnVenta.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utilidades.mensajeAlerta(DatosProveedores.this, "Información", "Función disponible en versión premium.");
				
			}
		});
		
		btnGestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Utilidades.mensajeAlerta(DatosProveedores.this, "Información", "Función disponible en versión premium.");
				
			}
		});
		
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> padre, View vista, int posicion, long id) {
				try {
					// The clicked row's ObtenerContacto supplies tipo and contacto.
					// obtenerContactos tags each one "proveedor", so DatosContacto uses the
					// supplier tables.
					ObtenerContacto item = (ObtenerContacto) padre.getItemAtPosition(posicion);
					
					String tipo = item.tipo;
					String contacto = item.contacto;
					
					Intent myIntent = new Intent(vista.getContext(), DatosContacto.class);
					// id is the row id that ItemContactosAdapter reports for the item.
					// DatosContacto uses it as the supplier code in its queries.
					myIntent.putExtra("cod_contacto", id);
					myIntent.putExtra("nombre_contacto", contacto);
					myIntent.putExtra("tipo_contacto", tipo);
					startActivity(myIntent);
				} catch (Exception ex) {
					Toast.makeText(DatosProveedores.this.getBaseContext(), 
							"Abrir DatosContacto" 
							+ ex.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
			
		});
		
		btnDirec.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Commas are stripped from the address so that the only commas left separate
				// address, town and province. For example, "Calle Mayor, 5", "Toledo" and "Toledo"
				// give "geo:0,0?q=Calle Mayor 5, Toledo, Toledo".
				Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + dir.getText().toString().replace(",", "") 
						+ ", " 
						+ pob.getText().toString()
						+ ", "
						+ pro.getText().toString()
						);
						Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
						startActivity(mapIntent);
				
			}
		});
		
		btnWhat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (tlf.getText().toString().length()==0) {
					Utilidades.mensajeAlerta(DatosProveedores.this, "Información", "No hay un número de teléfono asociado a este contacto");
				} else {
					PackageManager pm= getPackageManager();
					try {
						pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
						startActivity(Utilidades.mandarWhats(tlf.getText().toString()));
					} catch (PackageManager.NameNotFoundException e) {
						Toast.makeText( DatosProveedores.this, "WhatsApp no está instalado", Toast.LENGTH_SHORT ).show();
					}
				}
				
			}
		});
		
		
	}
	
	/**
	 * Loads the supplier row into the eleven fields. The column order in the SELECT matches the
	 * getString indexes 0 to 10, so a change to one needs the same change to the other. Only the
	 * first row is read.
	 */
	public void mostrarDatos() {
		
		String query = "SELECT Nombre, Razon_social, Direcion, Cod_Postal, " +
		" Poblacion, Provincia, Pais, NIF, Telefono, Fax, Web FROM Proveedores " +
		"WHERE Cod_Proveedor="+dato;
		
		cursor=bd.rawQuery(query, null);
		cursor.moveToFirst();
		
		nom.setText(cursor.getString(0));
		razon.setText(cursor.getString(1));
		dir.setText(cursor.getString(2));
		postal.setText(cursor.getString(3));
		pob.setText(cursor.getString(4));
		pro.setText(cursor.getString(5));
		pais.setText(cursor.getString(6));
		nif.setText(cursor.getString(7));
		tlf.setText(cursor.getString(8));
		fax.setText(cursor.getString(9));
		web.setText(cursor.getString(10));
		
		cursor.close();		
		
	}
	
	/**
	 * Sets a fresh adapter over the contacts and lets Utilidades.longitudFija size the list using
	 * the screen density factor, for example 2.0 on a 320 dpi screen. It then closes bd, which
	 * ends database use for this activity.
	 */
	public void mostrarContPro() {
		
		ArrayList<ObtenerContacto> lista = obtenerContactos();
		
		ItemContactosAdapter adapter = new ItemContactosAdapter(this, lista);
		
		list.setAdapter(null);
		list.setAdapter(adapter);
		
		float density = getResources().getDisplayMetrics().density;
		
		Utilidades.longitudFija(list, density);
		
		bd.close();
		
	}
	
/**
 * Turns each ContactosProveedor row of the supplier into an ObtenerContacto. On an empty result
 * moveToFirst leaves the cursor after the last row, so the loop is skipped and an empty list is
 * returned.
 */
private ArrayList<ObtenerContacto> obtenerContactos(){
		
		ArrayList<ObtenerContacto> lista = new ArrayList<ObtenerContacto>();
		
		String query = "SELECT Cod_Proveedor, Contacto, Observaciones FROM ContactosProveedor " +
		"WHERE Cod_Proveedor="+dato;
		
		cursor=bd.rawQuery(query, null);
		
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			String codigo = cursor.getString(0);
			String contacto = cursor.getString(1);
			String obs = cursor.getString(2);
			
			// Cod_Proveedor is read as text and parsed back to int. Every item gets the tag
			// "proveedor", which DatosContacto treats as a supplier.
			lista.add(new ObtenerContacto(Integer.parseInt(codigo), contacto, obs, "proveedor"));
			
			cursor.moveToNext();
		}
		
		cursor.close();
		
		return lista;
		
	}

}
