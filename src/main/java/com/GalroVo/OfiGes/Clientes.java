/*
 * Lists clients from the SQLite database, filtered as the user types, and turns gestures on the
 * list into actions. Each filter change opens a fresh connection, which mostrarClientes uses
 * through obtenerClientes to rebuild the adapter before closing it. OnSwipeTouch turns a
 * horizontal fling into the row id under its start point, stored in the shared field id. The
 * anonymous subclass then looks up that client's phone (right swipe) or email (left swipe) and
 * launches a call or mail intent. Tapping a row opens DatosCliente with the row id.
 */
package com.GalroVo.OfiGes;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

// Muestra la lista de clientes en pantalla
public class Clientes extends Activity {
	private EditText filtro;
	private ListView list;
	private Cursor cursor;
	private SQLiteDatabase bd;
	private String txt;
	/**
	 * Written by GestureListener.onFling just before onSwipeRight or onSwipeLeft runs, and read by
	 * both to build their queries.
	 */
	private long id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clientes);
		filtro = (EditText) findViewById(R.id.edtFiltro);
		list = (ListView) findViewById(R.id.lstCliente);

		ConectarSQLite conexion = new ConectarSQLite(this);
		bd = conexion.getWritableDatabase();
		mostrarClientes();

		// Evento del EditText para realizar el filtro.
		filtro.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every keystroke and needs a new connection, because mostrarClientes
				// closed the previous one at its end.
				ConectarSQLite conexion = new ConectarSQLite(Clientes.this);
				bd = conexion.getWritableDatabase();
				list.setAdapter(null);
				mostrarClientes();

			}
		});

		// Deslizar a la derecha llama al cliente, a la izquierda le envia un correo
		 list.setOnTouchListener(new OnSwipeTouch() {
		
		        public void onSwipeRight() {
		        	ConectarSQLite conexion2= new ConectarSQLite(Clientes.this);
					bd = conexion2.getWritableDatabase();
					String sql = "SELECT Telefono FROM Clientes WHERE Cod_Cliente="
							+ id;
					cursor = bd.rawQuery(sql, null);
					cursor.moveToFirst();
					// A null or empty phone column shows an alert instead of starting a call with
					// no number.
					if(cursor.getString(0)==null || cursor.getString(0).length()==0)
					Utilidades.mensajeAlerta(Clientes.this, "Información", "No hay un número de teléfono asociado a este cliente");
					else
					startActivity(Utilidades.realizarLlamada(cursor.getString(0)));	

					cursor.close();
					bd.close();
		        }

		        public void onSwipeLeft() {
		        	ConectarSQLite conexion2= new ConectarSQLite(Clientes.this);
					bd = conexion2.getWritableDatabase();

					String sql2="SELECT Email FROM ContactosCliente WHERE Cod_Cliente="+id;
					cursor = bd.rawQuery(sql2, null);
					cursor.moveToFirst();
					// Only the first ContactosCliente row for this client supplies the email
					// address.
					cursor.moveToPosition(0);
					startActivity(Utilidades.mandarCorreo(cursor.getString(0)));
					cursor.close();
					bd.close();
					
		        }
		    });
		//Cuando se haga un click en un item se abrira la activity datos clientes
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long rowId) {
					
					Intent navigatorIntent = new Intent(view.getContext(),
							DatosCliente.class);
					navigatorIntent.putExtra("variable_long", rowId);
					startActivity(navigatorIntent);
					// Clearing the filter goes through the TextWatcher above, so the list is
					// reloaded unfiltered for when the user comes back.
					filtro.setText("");
				}
			});
}

	
	// Metodo que obtiene todos los clientes que encuentre en SQLite
	private ArrayList<ObtenerCliente> obtenerClientes() {
		ArrayList<ObtenerCliente> data = new ArrayList<ObtenerCliente>();
		// Lee la variable que indicamos y la utiliza para buscar en la base de datos, asi por ejemplo:
		// txt tiene como valor "elite" nos buscara a todos las empresas o clientes que tengan esa palabra en cualquier parte de su nombre
		txt = filtro.getText().toString();
		String sql = "SELECT Cod_Cliente, Nombre, Razon_social, Telefono FROM Clientes WHERE Nombre LIKE ? OR Razon_social LIKE ? ORDER BY Nombre";
		// For example, typing "elite" gives "%elite%", which matches any client whose Nombre or
		// Razon_social contains it anywhere. The pattern is bound as a parameter, not spliced into
		// the SQL.
		String patron = "%" + txt + "%";
		cursor = bd.rawQuery(sql, new String[] { patron, patron });
		// When no row matches, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String codCliente = cursor.getString(0);
			String nombre = cursor.getString(1);
			String razon = cursor.getString(2);
			data.add(new ObtenerCliente(Integer.parseInt(codCliente), nombre,
					razon));
			cursor.moveToNext();
		}
		cursor.close();
		return data;
	}

	// Metodo que se encarga de mostrar en la app en el ListView, previo filtro
	// de los datos con String and Editexts
	private void mostrarClientes() {
		ArrayList<ObtenerCliente> dt;
		try {
			dt = obtenerClientes();
			ItemClientesAdapter adapter = new ItemClientesAdapter(this, dt);
			list.setAdapter(adapter);
		} catch (Exception e) {
			String resultado = e.getMessage().toString();
			String mensaje="";
			// A missing table switches the static folder to "Demo". ConectarSQLite builds its path
			// from Ofiges.carpeta, so the next connection opens the Demo database.
			if(resultado.contains("no such table"))
			{
				mensaje="No existe la tabla clientes";
				Ofiges.carpeta="Demo";
				Preferencias.currValue="Demo";
			}
			// Messages containing "unrecognized token:" or "near" are reported as an invalid
			// character, and any other message is shown as is.
			if(!mensaje.equals(""))	Toast.makeText(getBaseContext(), mensaje,Toast.LENGTH_SHORT).show();
			else if(resultado.contains("unrecognized token:")||resultado.contains("near"))
				Toast.makeText(getBaseContext(), "Carácter no valido",Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getBaseContext(),resultado,Toast.LENGTH_SHORT).show();
		}
bd.close();
	}
	@Override
	 public void onStart(){
	  super.onStart();
	  EasyTracker.getInstance(this).activityStart(this);
	 }

	 @Override
	 public void onStop(){
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
}
	 
	   /**
	    * Turns touch events into swipe callbacks. Subclasses override onSwipeRight and
	    * onSwipeLeft, which do nothing here.
	    */
	   public class OnSwipeTouch implements View.OnTouchListener {

	        private final GestureDetector gestureDetector;

	        public OnSwipeTouch() {
	            gestureDetector = new GestureDetector(new GestureListener());
	        }

	        public boolean onTouch(View v, MotionEvent event) {
	            return gestureDetector.onTouchEvent(event);
	        }

	        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

	            private static final int SWIPE_THRESHOLD = 100;
	            private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	            @Override
	            public boolean onDown(MotionEvent e) {
	                // Returning true claims the down event; without it the detector would not
	                // report the later fling.
	                return true;
	            }

	            @Override
	            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	                boolean result = false;
	                try {
	                    float diffY = e2.getY() - e1.getY();
	                    float diffX = e2.getX() - e1.getX();
	                    // Only a mostly horizontal move counts. For example, a start at (50,200)
	                    // and an end at (200,220) give diffX 150 and diffY 20, so with a
	                    // horizontal speed above 100 it passes both thresholds, and the positive
	                    // diffX makes it a right swipe.
	                    if (Math.abs(diffX) > Math.abs(diffY)) {
	                        if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
	                            
	                            //Recoge el valor de la posicion del item en la listview
	                            int x=(int) e1.getX();
	                            int y=(int) e1.getY();
	                            // The row is picked from the start point, so id names the row
	                            // where the finger went down.
	                            id=list.pointToRowId(x,y);
	                            result = true;
	                            if (diffX > 0) {
	                                onSwipeRight();
	                            } else {
	                                onSwipeLeft();
	                            }
	                        }
	                    }
	                } catch (Exception exception) {
	                    // Because result is set to true before the callbacks run, a failing query
	                    // inside them is only printed and the fling still counts as handled.
	                    exception.printStackTrace();
	                }
	                return result;
	            }

	            
	        }

	        public void onSwipeRight() {
	        	       }

	        public void onSwipeLeft() {
	        	}

	    }
}
