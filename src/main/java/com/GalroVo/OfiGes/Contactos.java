/*
 * Lists every client contact and supplier contact in one sorted, filterable list, and turns
 * horizontal swipes on a row into a phone call or an e-mail. onCreate opens the database and fills
 * the list through mostrarContactos, which builds rows with obtenerContactos. Each change to the
 * filter box rebuilds the list and then filters it through the adapter. The gesture listener
 * records the row under the start of a fling in id and pos, then calls onSwipeRight or
 * onSwipeLeft, which read the phone or e-mail for that contact. Every list load and every swipe
 * handler closes bd, so each one opens a fresh connection first.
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
import java.util.Collections;

@SuppressWarnings("all")
public class Contactos extends Activity {
	/**
	 * Replaced on every mostrarContactos call, so the filter watcher always filters the adapter
	 * from the most recent load.
	 */
	ItemContactosAdapter adapter;
	private EditText filtro;
	private String txt;
	private ListView  list;
	private Cursor cursor,cExt;
	/**
	 * Written by the gesture listener from the point where a fling starts, and read by the swipe
	 * handlers as the owner code in their queries.
	 */
	private long 	id; 
	private int 	pos;
	/**
	 * mostrarContactos and both swipe handlers close this connection when they finish, so any code
	 * that uses it must first reopen it through ConectarSQLite.
	 */
	private SQLiteDatabase bd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactos);
		filtro 	  = (EditText) findViewById(R.id.edtFiltroCon);
		list 	  = (ListView) findViewById(R.id.lstContacto);
		
		ConectarSQLite admin = new ConectarSQLite(this);
		bd = admin.getWritableDatabase();
		
		mostrarContactos();
		
		filtro.addTextChangedListener(new TextWatcher() {
			 @Override
	         public void onTextChanged(CharSequence cs, int arg1, int arg2,int arg3) {
			 }
			 @Override
	         public void beforeTextChanged(CharSequence cs, int arg1, int arg2,int arg3) {
			 }
             @Override
             public void afterTextChanged(Editable cs) {
            	 // The previous load closed bd, so it is reopened here. The full list is rebuilt
            	 // before filtering, so each filter pass runs over all contacts and not over the
            	 // last filtered result.
            	 ConectarSQLite admin = new ConectarSQLite(Contactos.this);
            	 bd = admin.getWritableDatabase();
         		 mostrarContactos();
            	 adapter.getFilter().filter(cs);   
             }
		});
				
		//PULSAR SOBRE ÍTEM LISTA PARA ABRIR FICHA
       	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
       		
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int posicion, long id) {
				try{
					// Every item in the adapter is an ObtenerContacto built by obtenerContactos,
					// so the casts hold for any position.
					String tipo = ((ObtenerContacto) parent.getItemAtPosition(posicion)).tipo;
					String nombre = ((ObtenerContacto) parent.getItemAtPosition(posicion)).contacto;
					Intent intent = new Intent(v.getContext(), DatosContacto.class);
		              // The adapter's row id is sent as cod_contacto, together with the contact
		              // name and its "cliente" or "proveedor" type.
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
       	
       	//DESLIZAR ÍTEM HACIA LA DERECHA PARA LLAMAR, HACIA LA IZQUIERDA PARA MANDAR E-MAIL
		 list.setOnTouchListener(new OnSwipeTouch() {
			     public void onSwipeRight() {
			    	 	ConectarSQLite admin = new ConectarSQLite(Contactos.this);
			    		bd = admin.getWritableDatabase();	
			    	 	// pos comes from the start point of the fling. The contact name is bound
			    	 	// as a query parameter, while the owner code from id is concatenated into
			    	 	// the SQL.
			    	 	String cod = ((ObtenerContacto) list.getItemAtPosition(pos)).contacto;
			    		String selectQ ="";
			    		
			    		// Any type other than "cliente" is looked up in the supplier table.
			    		if (((ObtenerContacto) list.getItemAtPosition(pos)).tipo.equals("cliente")){
			    			selectQ = "SELECT Telefono FROM ContactosCliente WHERE Cod_Cliente="+id+" and Contacto=?"; 
						}else selectQ = "SELECT Telefono FROM ContactosProveedor WHERE Cod_Proveedor="+id+" and Contacto=?";
			    		
			    		cursor=bd.rawQuery(selectQ,new String[]{cod});     
			    		// Only the first matching row is read.
			    		cursor.moveToFirst();  	
			    		String telef = cursor.getString(0);
			    		// If the phone is null or empty, an alert is shown instead of starting a
			    		// call.
			    		if (telef == null || telef.length()== 0){	
			    			Utilidades.mensajeAlerta(Contactos.this,"Información","No hay un número de teléfono asociado a este contacto");
			    		}else{
		   	    		Intent i = Utilidades.realizarLlamada(telef);
		   	    		startActivity(i);
			    		}
			    		// Both are closed here, so the next swipe or list load reopens the
			    		// database.
			    		cursor.close();
			    		bd.close();
			    	 
			     }     
			     public void onSwipeLeft() {
			    	 ConectarSQLite admin = new ConectarSQLite(Contactos.this);
			    		bd = admin.getWritableDatabase();	
			    	 	String cod = ((ObtenerContacto) list.getItemAtPosition(pos)).contacto;
			    		String selectQ ="";
			    		
			    		if (((ObtenerContacto) list.getItemAtPosition(pos)).tipo.equals("cliente")){
			    			selectQ = "SELECT Email FROM ContactosCliente WHERE Cod_Cliente="+id+" and Contacto=?"; 
						}else selectQ = "SELECT Email FROM ContactosProveedor WHERE Cod_Proveedor="+id+" and Contacto=?";
			    			    		 	
				    	  	cursor=bd.rawQuery(selectQ,new String[]{cod});     
				    		cursor.moveToFirst();
				    		cursor.moveToPosition(0);
				    		
				    		// The e-mail from the first row is passed on as is, without the empty
				    		// check used for phones.
				    		Intent i = Utilidades.mandarCorreo(cursor.getString(0));
				    	
				    	startActivity(i);
				    	cursor.close();
				    	bd.close();	
			         }
			 });   	

	}
	
	public void mostrarContactos(){
		try{
			ArrayList<ObtenerContacto> listaContactos= obtenerContactos();
			// The two queries each come back ordered by contact name, but clients come first and
			// suppliers after. This sort uses ObtenerContacto as the comparator to merge both
			// groups into a single order.
			Collections.sort(listaContactos,new ObtenerContacto());
			adapter = new ItemContactosAdapter(this,listaContactos);
			list.setAdapter(adapter);
			}
			catch(Exception ex)
			{
			   String msgErr = ex.getMessage().toString();
			   String mensaje = "";
			   
			   // A missing table switches Ofiges.carpeta and Preferencias.currValue to "Demo".
			   if (msgErr.contains("no such table")){
				   mensaje = "No existe la tabla contactos";	   
				   Ofiges.carpeta = "Demo";
					Preferencias.currValue = "Demo";
			   }
			   
			   if (!mensaje.equals("")){
				   Toast.makeText(getBaseContext(), mensaje, Toast.LENGTH_SHORT).show();
			   }else	if (msgErr.contains("unrecognized token:") || msgErr.contains("near")){
				   Toast.makeText(getBaseContext(), "Carácter no válido", Toast.LENGTH_SHORT).show();		
			   }else	   
		  	   {Toast.makeText(getBaseContext(), msgErr, Toast.LENGTH_SHORT).show();
		  	   }  	   
			} 	
		 // This runs whether or not the load failed, so bd is closed after every call.
		 bd.close();	
	}
	
	private ArrayList<ObtenerContacto> obtenerContactos() {
		int codigo = 0 ;
		int codigo2 = 0;
		ArrayList<ObtenerContacto> listaContactos= new ArrayList<ObtenerContacto>();
		txt = filtro.getText().toString();
		String nomContacto,nomCliente,obs,nomProveedor; 
				
		// The join in WHERE drops any contact whose Cod_Cliente has no matching row in Clientes.
		cExt=bd.rawQuery("SELECT ContactosCliente.Cod_Cliente, ContactosCliente.Contacto, ContactosCliente.Observaciones, Clientes.Nombre"				
						+" FROM ContactosCliente, Clientes"
						+" WHERE Clientes.Cod_Cliente=ContactosCliente.Cod_Cliente"
						+" ORDER BY ContactosCliente.Contacto",null);
		
		// On an empty result, isAfterLast is already true, so the loop body never runs.
		cExt.moveToFirst();
		
		while(cExt.isAfterLast() == false){
			nomContacto = cExt.getString(1);
			obs	= cExt.getString(2);
			nomCliente	= cExt.getString(3);   
			
			try {
				// A non-empty observation is appended on a new line of the owner name, so name N
				// with observation O becomes "N\nO" as the row's subtitle.
				codigo = Integer.parseInt(cExt.getString(0));						
				if (obs != null && !obs.equals("")){
					nomCliente += "\n"+obs;			
				}
					listaContactos.add(new ObtenerContacto(codigo,nomContacto,nomCliente,"cliente"));
				
			} catch (Exception e) {
				// Only an exception with exactly this message raises the orphan-record toast. Any
				// other failure silently skips the row.
				if (e.getMessage().equals("Index 0 requested, with a size of 0")){
					Toast.makeText(getBaseContext(), "Cod_Cliente: "+cExt.getString(0)+ " Nombre: " +cExt.getString(1) + " Error: Registro huerfano", Toast.LENGTH_SHORT).show();
					}
			}
			cExt.moveToNext();
		}
		
		//Contactos proveedores.	
		cExt.close();
		// This second pass repeats the client pass for suppliers and adds to the same list.
		cExt=bd.rawQuery("SELECT ContactosProveedor.Cod_Proveedor, ContactosProveedor.Contacto, ContactosProveedor.Observaciones, Proveedores.Nombre"				
				+" FROM ContactosProveedor, Proveedores"
				+" WHERE Proveedores.Cod_Proveedor=ContactosProveedor.Cod_Proveedor"
				+" ORDER BY ContactosProveedor.Contacto",null);

		cExt.moveToFirst();
		
		while(cExt.isAfterLast() == false){
			nomContacto = cExt.getString(1);
			obs	= cExt.getString(2);
			nomProveedor= cExt.getString(3);   
	
		
			try {
				codigo2 = Integer.parseInt(cExt.getString(0));						
				if (obs != null && !obs.equals("")){
					nomProveedor += "\n"+obs;			
				}
				listaContactos.add(new ObtenerContacto(codigo2,nomContacto,nomProveedor,"proveedor"));
			} catch (Exception e) {
				if (e.getMessage().equals("Index 0 requested, with a size of 0")){
					Toast.makeText(getBaseContext(), "Cod_Proveedor: "+cExt.getString(0)+ " Nombre: " +cExt.getString(1) + " Error: Registro huerfano", Toast.LENGTH_SHORT).show();
					}
			}
			cExt.moveToNext();
		}
			
		cExt.close();

		return listaContactos;
		
	}
	
	public class OnSwipeTouch  implements View.OnTouchListener{

		  /**
		   * onTouch hands every touch event on the list to this detector, which reports flings to
		   * the nested listener.
		   */
		  private final GestureDetector gestureDetector = new GestureDetector(new GestureListener());

		  @Override
		  public boolean onTouch(View v, MotionEvent event) {
		    return gestureDetector.onTouchEvent(event);
		  }

		  private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

		    private static final int SWIPE_THRESHOLD = 100;
		    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

		    @Override
		    public boolean onDown(MotionEvent e) {
		      // Returning true claims the down event, so the rest of the gesture keeps coming
		      // through onTouch and onFling can fire.
		      return true;
		    }    
		    
		    @Override
		    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		      boolean result = false;
		      try {
		        float diffY = e2.getY() - e1.getY();
		        float diffX = e2.getX() - e1.getX();
		        // A fling counts as a swipe only if it is mostly horizontal and both its distance
		        // and its X speed exceed 100. For example, a move from x=50 to x=250 with a
		        // vertical drift of 20 gives diffX=200, which is a right swipe when velocityX is
		        // over 100.
		        if (Math.abs(diffX) > Math.abs(diffY)) {
		          if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {            
		            // Both values come from e1, so the row is the one touched at the start of the
		            // swipe, not where it ended.
		            id =  list.pointToRowId((int)e1.getX(), (int)e1.getY());
		        	pos=  list.pointToPosition((int)e1.getX(), (int)e1.getY()); //Obtener posicion del ítem. 
						
		            // result is set before the handler runs, so it stays true even if the handler
		            // throws.
		            result = true;
		        	if (diffX > 0) {
		              onSwipeRight();
		            } else {
		              onSwipeLeft();
		            }
		          }
		        } 
		      } catch (Exception exception) {
		        exception.printStackTrace();
		      }
		      // True after a swipe, so that it does not also open the record.
		      return result;
		    }
		  }

		  /**
		   * Empty hooks; the anonymous subclass in onCreate overrides them with the call and
		   * e-mail actions.
		   */
		  public void onSwipeRight() {
		  }

		  public void onSwipeLeft() {
		  }
	 }
	
	/* Se ejecuta al iniciar la actividad */
	   @Override
	   public void onStart() {
	      super.onStart();
	      // activityStart here and activityStop in onStop are called as a pair over the visible
	      // lifetime of the activity.
	      EasyTracker.getInstance(this).activityStart(this);  
	   }

	   /* Se ejecuta al detener la actividad */
	   @Override
	   public void onStop() {
	      super.onStop();
	      EasyTracker.getInstance(this).activityStop(this); 
	   }
	
}
