/*
 * Shows one contact of a client or supplier, picked by the Intent extras "cod_contacto",
 * "nombre_contacto" and "tipo_contacto". onCreate opens the database and fills the name, phone,
 * email and notes fields with mostrarDatos. It then labels the owner button with mostrarBotones,
 * which closes the database, so those two calls must stay in that order. The phone and mail fields
 * feed the call, email and WhatsApp buttons through intents from Utilidades. The owner button
 * opens DatosCliente or DatosProveedores and passes on the owner code.
 */
package com.GalroVo.OfiGes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public class DatosContacto extends Activity  {

	private EditText nom, tlf, mail, obs;
	private ImageButton llamar, email, correo, what;
	private Button btnCliente;
	private SQLiteDatabase bd;
	/**
	 * Owner code, a Cod_Cliente or a Cod_Proveedor depending on tipo. Both queries use it, and
	 * btnCliente passes it on.
	 */
	private long id;
	/**
	 * A tipo equal to "cliente" selects the client tables and DatosCliente. Any other value, such
	 * as "proveedor", selects the supplier ones.
	 */
	private String tipo, contacto;
	
	@Override
	protected void onCreate(Bundle datos) {
		super.onCreate(datos);
		setContentView(R.layout.activity_datos_contacto);
		
		Bundle extras = getIntent().getExtras();
		contacto = extras.getString("nombre_contacto");
		tipo = extras.getString("tipo_contacto");
		id = extras.getLong("cod_contacto");
		
		nom = (EditText)findViewById(R.id.edtNombreCont);
		tlf = (EditText)findViewById(R.id.edtTlfCont);
		mail = (EditText)findViewById(R.id.edtMailCont);
		obs = (EditText)findViewById(R.id.edtObsCont);
		btnCliente = (Button)findViewById(R.id.posibilidad1);
		correo = (ImageButton)findViewById(R.id.ibtnCorreo);
		what = (ImageButton)findViewById(R.id.ibtnWhat);
		llamar = (ImageButton)findViewById(R.id.ibtnLlamar);
		email = (ImageButton)findViewById(R.id.btnCorreo);
		
		
		ConectarSQLite c = new ConectarSQLite(this);
		bd = c.getWritableDatabase();
		
		// mostrarDatos must run first, because mostrarBotones closes bd and a query on a closed
		// database fails.
		mostrarDatos();
		mostrarBotones();
		
		// Tapping the phone field dials just like the llamar button. An empty number shows an
		// alert instead of starting an intent.
		tlf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (tlf.getText().toString().length()==0) {
					Utilidades.mensajeAlerta(DatosContacto.this, "Información", "No hay un número de teléfono asociado a este contacto");
				} else
				startActivity(Utilidades.realizarLlamada(tlf.getText().toString()));
			}
		});
		
		email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(Utilidades.mandarCorreo(mail.getText().toString()));
				
			}
		});
		
		correo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(Utilidades.mostrarTodo(mail.getText().toString()));
				
			}
		});
		
		
		what.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (tlf.getText().toString().length()==0) {
					Utilidades.mensajeAlerta(DatosContacto.this, "Información", "No hay un número de teléfono asociado a este contacto");
				} else {
					PackageManager pm= getPackageManager();
					try {
						// getPackageInfo throws NameNotFoundException when the WhatsApp package is
						// not installed, so the intent starts only when the package is present.
						pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
						startActivity(Utilidades.mandarWhats(tlf.getText().toString()));
					} catch (PackageManager.NameNotFoundException e) {
						Toast.makeText( DatosContacto.this, "WhatsApp no está instalado", Toast.LENGTH_SHORT ).show();
					}
				}
			}
		});
		
		
		llamar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View vs) {
				if (tlf.getText().toString().length()==0) {
					Utilidades.mensajeAlerta(DatosContacto.this, "Información", "No hay un número de teléfono asociado a este contacto");
				} else
				startActivity(Utilidades.realizarLlamada(tlf.getText().toString()));
			}
		});
		
		btnCliente.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = null;
				if (tipo.equals("cliente")) {
					myIntent = new Intent(DatosContacto.this.getBaseContext(), DatosCliente.class);
				} else {
					myIntent = new Intent(DatosContacto.this.getBaseContext(), DatosProveedores.class);
				}
					// DatosProveedores reads this code back from "variable_long" in its onCreate.
					myIntent.putExtra("variable_long", id);
				startActivity(myIntent);
				
			}
		});
		
	}
	
	/**
	 * Reads the owner's Nombre and Razon_social and shows them on two lines of btnCliente. For
	 * example, "Taller" and "Taller SL" give "Taller\nTaller SL". Only the first row is used.
	 */
	public void mostrarBotones() {
		
		Cursor c;
		String query;
		
		if(tipo.equals("cliente")) {
			query = "SELECT Nombre, Razon_social FROM Clientes WHERE Cod_Cliente="+id;
		} else {
			query = "SELECT Nombre, Razon_social FROM Proveedores WHERE Cod_Proveedor="+id;
		}
		
		c=bd.rawQuery(query, null);
		
		c.moveToFirst();
		
		btnCliente.setText(c.getString(0) + "\n" + c.getString(1));
		
		c.close();
		// Closes the database shared with mostrarDatos. No click handler queries it afterwards.
		bd.close();
	}
	
	/**
	 * Selects the contact by owner code and contact name. Columns 0 to 3 fill nom, tlf, mail and
	 * obs in that order. If several contacts share the name, only the first row is shown.
	 */
	public void mostrarDatos() {
		
		String query;
		
		if(tipo.equals("cliente")) {
			query = "SELECT Contacto, Telefono, Email, Observaciones FROM ContactosCliente " +
				"WHERE Cod_Cliente="+id + " and Contacto=?";
		} else {
			query = "SELECT Contacto, Telefono, Email, Observaciones FROM ContactosProveedor " +
				"WHERE Cod_Proveedor="+id + " and Contacto=?";
		}
		
		// El nombre del contacto se pasa como parámetro para no romper la consulta
		Cursor c = bd.rawQuery(query, new String[] { String.valueOf(contacto) });
		c.moveToFirst();
		
		nom.setText(c.getString(0));
		tlf.setText(c.getString(1));
		mail.setText(c.getString(2));
		obs.setText(c.getString(3));
		
		c.close();
		
	}
	

}
