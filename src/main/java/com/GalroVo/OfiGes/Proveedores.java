/*
 * Lists suppliers from the Proveedores table, filtered while typing by the text in an EditText
 * matched against Nombre or Razon_social. Tapping a row opens DatosProveedores with its id. A
 * horizontal swipe on a row calls the supplier's phone when swiped right and starts an email when
 * swiped left. Each query path opens a new writable database through ConectarSQLite.
 * mostrarProveedores closes bd at its end, so every caller must reopen bd before calling it.
 * OnSwipeTouch records the row under the fling in the id field before dispatching to the swipe
 * callbacks.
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
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

public class Proveedores extends Activity{
	
	private Cursor cursor, cursorLista;
	private SQLiteDatabase bd;
	private ListView list;
	private EditText filtro;
	private String txt;
	/**
	 * Row id under the start of the last fling. If no row is there, pointToRowId gives
	 * INVALID_ROW_ID, the swipe query finds no row, and reading it throws; the catch in onFling
	 * handles that.
	 */
	private long id;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proveedores);
		
		filtro=(EditText) findViewById(R.id.edtFiltroPro);
		list=(ListView) findViewById(R.id.lstProveedor);
		
		ConectarSQLite conectarSql = new ConectarSQLite(this);
	    // This connection is closed at the end of mostrarProveedores.
	    bd = conectarSql.getWritableDatabase();
	    
		mostrarProveedores();
		
		filtro.requestFocus();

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
				
                // bd must be reopened here, because the previous mostrarProveedores call closed
                // it.
                ConectarSQLite conectarSql = new ConectarSQLite(Proveedores.this);
				
				bd  = conectarSql.getWritableDatabase();

				
				list.setAdapter(null);
					
				mostrarProveedores();			
			}
		});
        
        list.setOnTouchListener(new OnSwipeTouch() {
            public void onSwipeRight() {
      			
      			ConectarSQLite conectarSql = new ConectarSQLite(Proveedores.this);
  		        bd = conectarSql.getWritableDatabase();
  		        
  		        // The numeric id is concatenated into the SQL text; the result has one column,
  		        // read as index 0.
  		        String sql = "SELECT Telefono FROM Proveedores WHERE Cod_Proveedor="+id;
  			    cursor = bd.rawQuery(sql, null);
                cursor.moveToFirst();
                
                // An empty or NULL phone shows a notice instead of starting a call.
                if(cursor.getString(0) == null || cursor.getString(0).length() == 0){
                  
                  Utilidades.mensajeAlerta(Proveedores.this, "Información", "No hay un número de teléfono " + "asociado a este proveedor");
                  
                 }else{
                  
                  startActivity(Utilidades.realizarLlamada(cursor.getString(0)));
                 }
                
                cursor.close();
                bd.close();
                 
      			}
           
	            public void onSwipeLeft() {
	      			
	      			ConectarSQLite conectarSql = new ConectarSQLite(Proveedores.this);
	  		        bd = conectarSql.getWritableDatabase();
	  		        
	  		        String sql = "SELECT Email FROM Proveedores WHERE Cod_Proveedor="+id;
	  			    cursor = bd.rawQuery(sql, null);
	                cursor.moveToFirst();
	                
	                cursor.moveToPosition(0);
	                
	                startActivity(Utilidades.mandarCorreo(cursor.getString(0)));
	                
	                cursor.close();
	                bd.close();
	      			
	      			}

	            });
        
        list.setOnItemClickListener(new OnItemClickListener() {
        	
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
           
            	Intent intent = new Intent(v.getContext(), DatosProveedores.class);
            	
            	// This parameter, the adapter's row id, hides the id field; it is what
            	// DatosProveedores receives under "variable_long".
            	intent.putExtra("variable_long", id);
            	
            	startActivity(intent);
      
            }
        });
	}
	
	/**
	 * Any failure in loading becomes a toast. A "no such table" error also resets both shared
	 * folder selections to "Demo". SQLite syntax errors ("unrecognized token:" or "near") show
	 * "Carácter no valido". bd is closed after the try/catch, so it is closed on both paths.
	 */
	public void mostrarProveedores(){

	  
	  try{
		  
		  ArrayList<ObtenerProveedor> lista;
		  lista = obtenerProveedores();
		 
		  ItemProveedorAdapter  itemsAdapter = new ItemProveedorAdapter (this, lista);
		     	     	  
		  list.setAdapter(itemsAdapter);
	  
	
	}catch(Exception ex){
      
		String msgError = "";

		String mensaje = ex.getMessage().toString();

	    if(mensaje.contains("no such table")){

			msgError="No existe la tabla proveedores";
			
			Ofiges.carpeta = "Demo";
			
		    Preferencias.currValue = "Demo";
		    }

	    if(!msgError.equals(""))
	      Toast.makeText(getBaseContext(), msgError, Toast.LENGTH_SHORT).show();
	        
	    else{
		    if(mensaje.contains("unrecognized token:")||mensaje.contains("near"))
		      Toast.makeText(getBaseContext(), "Carácter no valido", Toast.LENGTH_SHORT).show();
		    	  
		    else
		    	Toast.makeText(getBaseContext(), mensaje, Toast.LENGTH_SHORT).show();
			    }
	  
	         }
	
	   bd.close();
	  
	 }
	
	  private ArrayList<ObtenerProveedor> obtenerProveedores() {
		  
		     ArrayList<ObtenerProveedor> ProveedorArray = new ArrayList<ObtenerProveedor>();
		     
		     txt = filtro.getText().toString();
		    
		     // The filter text is passed as a bound argument
		     String query ="SELECT Cod_Proveedor, Nombre, Razon_social FROM Proveedores WHERE Nombre LIKE ? OR Razon_social LIKE ? ORDER BY Nombre";
		     // For the filter "ana", the pattern is "%ana%", which matches "Mariana" in either
		     // column. An empty filter becomes "%%" and lists every supplier. Any % or _ typed by
		     // the user also acts as a LIKE wildcard.
		     String patron = "%"+txt+"%";
		     cursorLista = bd.rawQuery (query, new String[] { patron, patron });
		     cursorLista.moveToFirst();
		    
		     while (!cursorLista.isAfterLast())
		     {
		    String id = cursorLista.getString(0);
		    String nombre = cursorLista.getString (1);
		    String razonSocial = cursorLista.getString (2);
		    
		    // Cod_Proveedor is read as text and then parsed into the int that the list item holds.
		    ObtenerProveedor or = new ObtenerProveedor(Integer.parseInt(id), nombre, razonSocial);
		    ProveedorArray.add(or);
		    
		    cursorLista.moveToNext();
		       
		     }
		     
		    cursorLista.close();
		     
		    return ProveedorArray;
		   }

		
	  public class OnSwipeTouch implements OnTouchListener {

		    /**
		     * The detector reports flings to GestureListener; each touch on the list is passed to
		     * it in onTouch.
		     */
		    private final GestureDetector gd = new GestureDetector(new GestureListener());

		    public boolean onTouch(View v, MotionEvent event)  {
		         return gd.onTouchEvent(event);
		         
		    }

		    private final class GestureListener extends SimpleOnGestureListener {
		         
		         private static final int SWIPE_THRESHOLD = 100;
		         private static final int SWIPE_VELOCITY_THRESHOLD = 100;

		         @Override
		         public boolean onDown(MotionEvent e) {
		             // Returning true from onDown is needed; otherwise GestureDetector ignores the
		             // rest of the gesture and onFling never fires.
		             return true;
		         }

		         @Override
		         public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		      
		             try {
		                   
		            	 	float diffY = e2.getY() - e1.getY();
		                 	float diffX = e2.getX() - e1.getX();
		                  
		                 	// The horizontal movement must be larger than the vertical. For
		                 	// example, dx=150, dy=40 at 300 px/s is a swipe, while dx=80 fails the
		                 	// 100-pixel threshold.
		                 	if (Math.abs(diffX) > Math.abs(diffY)) {
		                      
		                  	if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
	                         
		                  	// Uses the fling's starting point, in the list's own coordinates, to
		                  	// find which row was swiped.
		                  	int x = (int)(e1.getX());
		 		            int y = (int)(e1.getY()); 

		                 	id = list.pointToRowId(x, y);

		                  	if (diffX > 0) {           
		                      onSwipeRight();
		                  	} else {
		                    onSwipeLeft();
		                  	}
		                  	// Consuming the fling keeps it from also counting as a tap on the row.
		                  	return true;
		              }
		                 }

		             } catch (Exception ex) {
		                 
		            	  ex.printStackTrace();
		             }

		             // Not a swipe: not consumed, so a tap still opens the record.
		             return false;
		         }
		    }
		         
		         /**
		          * Empty defaults; the anonymous subclass in onCreate overrides both callbacks.
		          */
		         public void onSwipeRight() {
		      
		         }

		         public void onSwipeLeft() {
		      
		         }
		    
		 }
	  
	  @Override
	  public void onStart() {
	   
	    super.onStart();
	    
	    // activityStart here pairs with activityStop in onStop, so the analytics session covers
	    // the time the screen is visible.
	    EasyTracker.getInstance(this).activityStart(this);
	   
	  }

	  @Override
	  public void onStop() {
	 
	    super.onStop();
	    
	    EasyTracker.getInstance(this).activityStop(this);
	    
	  } 

}
