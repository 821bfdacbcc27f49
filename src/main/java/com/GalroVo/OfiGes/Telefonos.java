/*
 * Searches a local SQLite database for clients, suppliers and their contacts whose stored phone
 * number contains the typed digits, ignoring spaces, and shows the device call log while no search
 * is on screen. A search starts on Enter, on leaving the field with 9 or more characters, or on
 * tapping a call-log entry; each run calls the four mostrar methods, then definirTamanoLayout,
 * then estaVacio. Each search stores its open result cursor in a field, and row taps read the
 * tapped row's code from that cursor to open a detail screen. Swipe listeners record the touched
 * row in idSwipe and pos, then their handlers query a phone or email and start a call or mail
 * intent. The Back key returns to the call log before it leaves the activity.
 */
package com.GalroVo.OfiGes;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Telefonos extends Activity {
	/**
	 * Helper rebuilt by each mostrar method; the database it opens goes into bd and is closed at
	 * the end of that same method.
	 */
	private ConectarSQLite usubd;
	private ConectarSQLite usubds;
	private Intent intent;
	/**
	 * Result cursors of the latest search, one per section; they are left open afterwards because
	 * the row-tap listeners read the tapped row's columns from them.
	 */
	private Cursor cursorClie;
	private Cursor cursorConClie;
	private Cursor cursorProv;
	private Cursor cursorConProv;
	/**
	 * Cursors used only inside the swipe handlers; each handler opens, reads and closes its own
	 * within one call.
	 */
	private Cursor cursorClies;
	private Cursor cursorProvs;
	private Cursor cursorConClies;
	private Cursor cursorConProvs;
	/**
	 * bd serves the four search methods and is closed when each mostrar method finishes; bds is
	 * opened and closed by each swipe handler.
	 */
	private SQLiteDatabase bd;
	private SQLiteDatabase bds;
	private EditText edtBusquedaTelef;
	private ListView listaClientes;
	private ListView listaConClie;
	private ListView listaProveedores;
	private ListView listaConProv;
	private ListView listaRegistros;
	private LinearLayout layoutCliente;
	private LinearLayout layoutProveedores;
	private LinearLayout layoutConClie;
	private LinearLayout layoutConProv;
	private LinearLayout layoutRegistros;
	private LinearLayout layoutResultados;
	private Button btnResultados;
	/**
	 * These are the layouts' own parameter objects, so definirTamanoLayout changes section heights
	 * by writing to them directly.
	 */
	private ViewGroup.LayoutParams paramsCliente;
	private ViewGroup.LayoutParams paramsProveedores;
	private ViewGroup.LayoutParams paramsConClie;
	private ViewGroup.LayoutParams paramsConProv;
	private DisplayMetrics metrics;
	/**
	 * Row id, as the list's adapter reports it, under the point where the last accepted swipe
	 * began; the swipe handlers compare it with the client or supplier code in their queries.
	 */
	private long idSwipe;
	/**
	 * List position where the last contact-list swipe began, set only by the two contact gesture
	 * listeners and read with getItemAtPosition.
	 */
	private int pos;
	private ObtenerHistorialContactos registro;
	/**
	 * Call-log entries built by mostrarRegistros; a tap on the call-log list reads the phone
	 * number at the same index.
	 */
	private ArrayList<ObtenerHistorialContactos> registros;
	
   /**
    * Binds the views, hides every result section so that only the call log shows, fills the call
    * log, and wires the search triggers, row taps and swipe gestures.
    */
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telefonos);
        
        //Para esconder el teclado al cargar la aplicacion:
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        //Relacionamos los objetos con su homolog en la vista:
        edtBusquedaTelef = (EditText) findViewById(R.id.edtFiltroTelefono);
        listaClientes = (ListView) findViewById(R.id.lstClient);
        listaConClie = (ListView) findViewById(R.id.lstConClie);
        listaProveedores = (ListView) findViewById(R.id.lstproveed);
        listaConProv = (ListView) findViewById(R.id.lsConProve);
        layoutCliente = (LinearLayout) findViewById(R.id.layoutClientes);
        layoutProveedores = (LinearLayout) findViewById(R.id.layoutProveedores);
        layoutConClie = (LinearLayout) findViewById(R.id.layoutContactosCliente);
        layoutConProv = (LinearLayout) findViewById(R.id.layoutContactosProveedor);
        layoutRegistros = (LinearLayout) findViewById(R.id.layoutregistros);
        layoutResultados = (LinearLayout) findViewById(R.id.layoutResultados);
        // getLayoutParams returns the objects the layouts already hold, so heights set on them
        // later apply to these same sections.
        paramsCliente = layoutCliente.getLayoutParams();
        paramsProveedores = layoutProveedores.getLayoutParams();
        paramsConClie = layoutConClie.getLayoutParams();
        paramsConProv = layoutConProv.getLayoutParams();
        metrics = getBaseContext().getResources().getDisplayMetrics();
        // Result sections and the no-results panel start hidden, so the first screen is the call
        // log alone.
        layoutCliente.setVisibility(View.GONE);
        layoutProveedores.setVisibility(View.GONE);
        layoutConClie.setVisibility(View.GONE);
        layoutConProv.setVisibility(View.GONE);
        layoutResultados.setVisibility(View.GONE);

        listaRegistros = (ListView) findViewById(R.id.listaRegistro);
        btnResultados = (Button) findViewById(R.id.btnVolverRegistros);
        // The call log is read once here; later searches only hide or show it and do not reload
        // it.
        mostrarRegistros();
        //Teclado de tipo teléfono para introducir el número a buscar
        edtBusquedaTelef.setRawInputType(InputType.TYPE_CLASS_PHONE);
        
        // Enter in the search field runs the whole search sequence and consumes the key.
        edtBusquedaTelef.setOnEditorActionListener(new OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
					// Only a real Enter key event without Shift starts a search; an editor action
					// that arrives with a null event returns false and goes to other handlers.
					if(event!=null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER && !event.isShiftPressed()){ 
						if (edtBusquedaTelef.getText().equals(null)){
							edtBusquedaTelef.setText("Introduce un número");
						}
						// Order matters here: the four mostrar methods set each section's
						// visibility, definirTamanoLayout reads those visibilities to pick
						// heights, and estaVacio reads them to decide whether the no-results panel
						// shows.
						layoutRegistros.setVisibility(View.GONE);
						// The keyboard is hidden before the lists fill so the results get the full
						// screen height.
						ocultarTeclado();
						mostrarClientes();
						mostrarProveedores();
						mostrarContactosCliente();
						mostrarContactosProveedor();
						definirTamanoLayout();
						if(estaVacio()==true){layoutResultados.setVisibility(View.VISIBLE);}else{layoutResultados.setVisibility(View.GONE);}
						return true; // consume.
					}
				return false; // pass on to other listeners. 
            }
        });
        
        edtBusquedaTelef.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// Leaving the field searches as well, but only when the text has at least 9
				// characters, spaces included; shorter text leaves the current screen unchanged.
				if (!hasFocus){
					if(edtBusquedaTelef.getText().length()>=9){
					layoutRegistros.setVisibility(View.GONE);
					mostrarClientes();
					mostrarProveedores();
					mostrarContactosCliente();
					mostrarContactosProveedor();
					definirTamanoLayout();
					if(estaVacio()==true){layoutResultados.setVisibility(View.VISIBLE);}else{layoutResultados.setVisibility(View.GONE);}
					}
				}
			}
		});
        
        // The return button shows the call log again and empties the field; setting the text does
        // not start a search by itself, so the previous adapters stay attached but hidden.
        btnResultados.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mostrarListaRegistros();
				edtBusquedaTelef.setText("");
			}
		});
		
        listaClientes.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> lista, View view, int pos, long id) {		
				// Relies on cursorClie still holding the last search in list order. It stays open
				// for the next tap; the next search replaces it.
				cursorClie.moveToPosition(pos);
				// Column 0 of the client query is cod_Cliente; it travels to DatosCliente as a
				// long under the "variable_long" key.
				long codCli = cursorClie.getLong(0);
        		intent = new Intent(Telefonos.this, DatosCliente.class);
        		intent.putExtra("variable_long", codCli);
				// The field is cleared before leaving, so the search is not still filled in on
				// return; the cursor and lists are not touched.
				limpiarFiltro();
				startActivity(intent);
			}});
        
        //para que cuando el usuario desee llamar por telefono lo pueda hacer simplemente deslizando el dedo a la derecha
        listaClientes.setOnTouchListener(new OnSwipeTouchClientes(){
           // Runs from the gesture listener after idSwipe holds the swiped row's id; it opens its
           // own database through bds, so it does not depend on bd, which the search has already
           // closed.
           public void onSwipeRight() {
   		        ConectarSQLite usubd = new ConectarSQLite(Telefonos.this);
   				bds=usubd.getWritableDatabase();
   		
   			 	// idSwipe, the id of the row where the swipe began, is matched against Cod_Cliente
   			 	// to fetch that client's own phone.
   			 	String consulta="SELECT Telefono FROM Clientes WHERE Cod_Cliente="+idSwipe;
   	    		cursorClies = bds.rawQuery(consulta, null);
   	    		cursorClies.moveToFirst();
   
   	    		// An empty or NULL Telefono shows an alert instead of dialing.
   	    		if(cursorClies.getString(0)==null || cursorClies.getString(0).length()==0){
   	    			Utilidades.mensajeAlerta(Telefonos.this,"Información","No hay un número de teléfono asociado a este cliente");
   	    		}else{
   	    			
   	    			// Utilidades.realizarLlamada builds the Intent from the stored number, and the
   	    			// activity starts it.
   	    			startActivity(Utilidades.realizarLlamada(cursorClies.getString(0)));

   	    		}
   	    		// Cursor and database are closed whichever branch ran, so every swipe leaves no
   	    		// handle open.
   	    		cursorClies.close();
   	    		bds.close();
           }
           
           // A left swipe on a client fetches an email from the ContactosCliente table, not from
           // Clientes, and uses whatever row comes first for that client code.
           public void onSwipeLeft() {
        		ConectarSQLite usubd = new ConectarSQLite(Telefonos.this);
   				bds=usubd.getWritableDatabase();
            	
        		//Obtenemos el correo electrónico del cliente al que se le hizo el swipe
        		String consulta="SELECT Email FROM ContactosCliente WHERE Cod_Cliente="+idSwipe;
        		 cursorClies = bds.rawQuery(consulta, null);
        		 cursorClies.moveToFirst();

        		 	
        		 	// Utilidades.mandarCorreo turns the address into an Intent that is started at
        		 	// once.
        		 	startActivity(Utilidades.mandarCorreo(cursorClies.getString(0)));
        		 	
        		 	cursorClies.close();
        		 	bds.close(); 
           }
        });
        
		listaProveedores.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> lista, View view, int pos, long id) {		
				// Same scheme as the client list: the tap position indexes cursorProv, left open
				// by the last supplier search, and column 0 is Cod_Proveedor.
				cursorProv.moveToPosition(pos);
				long codProv = cursorProv.getLong(0);
        		intent = new Intent(Telefonos.this, DatosProveedores.class);
        		intent.putExtra("variable_long", codProv);
				limpiarFiltro();
				startActivity(intent);
			}});
		
		// Supplier swipes work like client swipes, but both the phone and the email are read from
		// the Proveedores row itself.
		listaProveedores.setOnTouchListener(new OnSwipeTouchProveedores(){
	           public void onSwipeRight() {
	   		        ConectarSQLite usubd = new ConectarSQLite(Telefonos.this);
	   				bds=usubd.getWritableDatabase();
	   		
	   			 	String consulta="SELECT Telefono FROM Proveedores WHERE Cod_Proveedor="+idSwipe;
	   	    		cursorProvs = bds.rawQuery(consulta, null);
	   	    		cursorProvs.moveToFirst();
	   
	   	    		// Both NULL and empty Telefono values end in the alert, so only a non-empty
	   	    		// string reaches the dialer.
	   	    		if(cursorProvs.getString(0)==null || cursorProvs.getString(0).length()==0){
	   	    			Utilidades.mensajeAlerta(Telefonos.this,"Información","No hay un número de teléfono asociado a este proveedor");
	   	    		}else{
	   	    			
	   	    			startActivity(Utilidades.realizarLlamada(cursorProvs.getString(0)));

	   	    		}
	   	    		cursorProvs.close();
	   	    		bds.close();
	           }
	           
	           public void onSwipeLeft() {
	   		        ConectarSQLite usubd = new ConectarSQLite(Telefonos.this);
	   				bds=usubd.getWritableDatabase();
           	
	   		 		// Unlike the client case, the supplier email comes straight from Proveedores,
	   		 		// keyed by the swiped row id.
	   		 		String consulta="SELECT Email FROM Proveedores WHERE Cod_Proveedor="+idSwipe;
	   		    	cursorProvs = bds.rawQuery(consulta, null);
	   		    	cursorProvs.moveToFirst();

	   		 		startActivity(Utilidades.mandarCorreo(cursorProvs.getString(0)));
		 	
	   		 		cursorProvs.close();
	   		 		bds.close();
	           }
		});
		
		listaConClie.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> lista, View view, int pos, long id) {		
				// The pos parameter here is the tapped position and hides the pos field that the
				// swipe listeners set.
				cursorConClie.moveToPosition(pos);
				long codCli = cursorConClie.getLong(0);
		    	// Column 1 is the contact name; DatosContacto receives the client code, that name
		    	// and the type "cliente" as its three extras.
		    	String nombreContacto = cursorConClie.getString(1);
		    	intent = new Intent(Telefonos.this, DatosContacto.class);
		    	intent.putExtra("cod_contacto",codCli);
		    	intent.putExtra("nombre_contacto",nombreContacto);
		    	intent.putExtra("tipo_contacto", "cliente");
				limpiarFiltro();
				startActivity(intent);
			}});
		
		//Para que al deslizar un contacto de un cliente hacia la derecha haga una llamada o de hacia la izquierda mande un correo
        listaConClie.setOnTouchListener(new OnSwipeTouchContactosClie(){
           // Contact swipes need two keys: idSwipe supplies the client code, and the contact name
           // comes from the list item at the swipe position.
           public void onSwipeRight() {
   		        ConectarSQLite usubd = new ConectarSQLite(Telefonos.this);
   				bds=usubd.getWritableDatabase();
   				// The adapter item at pos is cast to ObtenerContacto, which works only if
   				// ItemContactosAdapter returns those objects from getItem.
   				ObtenerContacto contact = (ObtenerContacto) listaConClie.getItemAtPosition(pos);
   				String contacto = contact.contacto;
   		
   			 	String consulta="SELECT Telefono FROM ContactosCliente WHERE Cod_Cliente="+idSwipe+" and Contacto=?";
   		    	// The contact name is bound as a query argument, while the client code is joined
   		    	// into the SQL text.
   		    	cursorConClies = bds.rawQuery(consulta, new String[]{contacto});
   		    	cursorConClies.moveToFirst();
   
   		    	String telefono= cursorConClies.getString(0);
   		    	
   		    	// Reading the phone once into a local keeps the null-or-empty test and the dial on
   		    	// the same value.
   		    	if(telefono==null || telefono.length()==0){
   	    			Utilidades.mensajeAlerta(Telefonos.this,"Información","No hay un número de teléfono asociado a este contacto");
   	    		}else{
   	    			
   	    			startActivity(Utilidades.realizarLlamada(telefono));

   	    		}
   	    		cursorConClies.close();
   	    		bds.close();
           }
           
           public void onSwipeLeft() {
        		ConectarSQLite usubd = new ConectarSQLite(Telefonos.this);
   				bds=usubd.getWritableDatabase();
  				// The left swipe repeats the lookup of the right swipe but selects Email, for the
  				// same client code and contact name.
  				ObtenerContacto contact = (ObtenerContacto) listaConClie.getItemAtPosition(pos);
  				String contacto = contact.contacto;
        		//Obtenemos el correo electrónico del contacto al que se le hizo el swipe
        		String consulta="SELECT Email FROM ContactosCliente WHERE Cod_Cliente="+idSwipe+" and Contacto=?";
        		 cursorConClies = bds.rawQuery(consulta, new String[]{contacto});
        		 cursorConClies.moveToFirst();

        		 	
        		 		startActivity(Utilidades.mandarCorreo(cursorConClies.getString(0)));
        		 	
        		 		cursorConClies.close();
        		 		bds.close();
           }
        });
        
        //Ahora los contactos de proveedores
        listaConProv.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> lista, View view, int pos, long id) {		
				// Mirrors the client-contact tap: column 0 holds Cod_Proveedor, column 1 the
				// contact name, and the type passed on is "proveedor".
				cursorConProv.moveToPosition(pos);
				long codProv = cursorConProv.getLong(0);
		    	String nombreContacto = cursorConProv.getString(1);
		    	intent = new Intent(Telefonos.this, DatosContacto.class);
		    	intent.putExtra("cod_contacto",codProv);
		    	intent.putExtra("nombre_contacto",nombreContacto);
		    	intent.putExtra("tipo_contacto", "proveedor");
				limpiarFiltro();
				startActivity(intent);
			}});
		
		//Para que al deslizar un contacto de un proveedor hacia la derecha haga una llamada o de hacia la izquierda mande un correo
        listaConProv.setOnTouchListener(new OnSwipeTouchContactosProv(){
           // Supplier contacts take their phone from ContactosProveedor, matched on the swiped
           // supplier code and on the contact name at the swipe position.
           public void onSwipeRight() {
   		        ConectarSQLite usubd = new ConectarSQLite(Telefonos.this);
   				bds=usubd.getWritableDatabase();
   				ObtenerContacto contact = (ObtenerContacto) listaConProv.getItemAtPosition(pos);
   				String contacto = contact.contacto;
   		
   			 	String consulta="SELECT Telefono FROM ContactosProveedor WHERE Cod_Proveedor="+idSwipe+" and Contacto=?";
   		    	cursorConProvs = bds.rawQuery(consulta, new String[]{contacto});
   		    	cursorConProvs.moveToFirst();
   
   		    	String telefono= cursorConProvs.getString(0);
   		    	 
   		    	
   		    	if(telefono==null || telefono.length()==0){
   	    			Utilidades.mensajeAlerta(Telefonos.this,"Información","No hay un número de teléfono asociado a este contacto");
   	    		}else{
   	    			
   	    			startActivity(Utilidades.realizarLlamada(telefono));

   	    		}
   	    		cursorConProvs.close();
   	    		bds.close();
           }
           
           public void onSwipeLeft() {
        		ConectarSQLite usubd = new ConectarSQLite(Telefonos.this);
   				bds=usubd.getWritableDatabase();
  				ObtenerContacto contact = (ObtenerContacto) listaConProv.getItemAtPosition(pos);
  				String contacto = contact.contacto;
        		//Obtenemos el correo electrónico del contacto al que se le hizo el swipe
        		String consulta="SELECT Email FROM ContactosProveedor WHERE Cod_Proveedor="+idSwipe+" and Contacto=?";
        		 // Email for the swiped supplier contact, looked up with the same two keys as the
        		 // phone.
        		 cursorConProvs = bds.rawQuery(consulta, new String[]{contacto});
        		 cursorConProvs.moveToFirst();

        		 	cursorConProvs.moveToPosition(0);
        		 		startActivity(Utilidades.mandarCorreo(cursorConProvs.getString(0)));
        		 	
        		 		cursorConProvs.close();
        		 		bds.close();
           }
        });
		
		listaRegistros.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> lista, View view, int pos, long id) {		
				// Tapping a call-log entry copies its number into the field and then runs the same
				// search sequence as Enter.
				edtBusquedaTelef.setText(registros.get(pos).getTelefono());
				layoutRegistros.setVisibility(View.GONE);
				ocultarTeclado();
				mostrarClientes();
				mostrarProveedores();
				mostrarContactosCliente();
				mostrarContactosProveedor();
				definirTamanoLayout();
				// Once the field holds focus again, losing it later repeats the search through the
				// focus listener if the number has 9 or more characters.
				edtBusquedaTelef.requestFocus();
				if(estaVacio()==true){layoutResultados.setVisibility(View.VISIBLE);}else{layoutResultados.setVisibility(View.GONE);}
			}});
        
	} //Termina OnCreate
	
	/**
	 * Clears only the text; visible sections, adapters and cursors keep the last results.
	 */
	public void limpiarFiltro(){
		edtBusquedaTelef.setText("");
	}
	
	/**
	 * Both the stored and the typed numbers lose their spaces, then LIKE matches them as a
	 * substring. Example: a stored "600 12 34 56" becomes "600123456", and typing "12 34" gives
	 * the pattern "%1234%", which matches. An empty field gives "%%", which matches every client
	 * whose telefono is not NULL.
	 */
	public ArrayList<ObtenerCliente> obtenerClientes(){ //Obtiene los clientes cuyo telefono contiene los digitos introducidos
		ArrayList<ObtenerCliente> clientes = new ArrayList<ObtenerCliente>();
		
		 String consulta="Select cod_Cliente, Nombre, Razon_social, telefono from Clientes where Replace(telefono, ' ', '') like ?";
		 // The cursor goes into the field and not into a local because the client row-tap listener
		 // reads from it after this method has returned.
		 cursorClie = bd.rawQuery(consulta, new String[]{"%"+ edtBusquedaTelef.getText().toString().replace(" ", "") +"%"});
		 cursorClie.moveToFirst();
 		 
		 // The loop starts from moveToFirst; on an empty result isAfterLast is already true, so
		 // the list stays empty.
		 while (cursorClie.isAfterLast() == false) {
			 
			 	long codCliente = cursorClie.getLong(0);
		 		String nombre = cursorClie.getString(1);
		 		String razon = cursorClie.getString(2);
		 		clientes.add(new ObtenerCliente(codCliente, nombre, razon));
		 		cursorClie.moveToNext();
		 }
		 
		 // Visibility is set here, not by the caller, and definirTamanoLayout and estaVacio depend
		 // on it being current.
		 if (clientes.size()==0){
		      layoutCliente.setVisibility(View.GONE); }
		 else{
		      layoutCliente.setVisibility(View.VISIBLE); }
		 
		 return clientes;
	}
	
	/**
	 * bd must be open before obtenerClientes runs because that method queries the bd field
	 * directly; this method opens it first and closes it at the end.
	 */
	private void mostrarClientes(){
	         usubd = new ConectarSQLite(this);
	         bd = usubd.getWritableDatabase();
	     	
	     	try {
	        		 //Obtenemos los clientes
	        		 ArrayList<ObtenerCliente> clientes=obtenerClientes();
	        		 ItemClientesAdapter adapter = new ItemClientesAdapter(this,clientes);
	        		 
	        		 listaClientes.setAdapter(adapter);  	
	         
	        	
	        	}catch (Exception e) {
	               		String tmp = e.getMessage().toString();
	        	       		String strMensaje = "";
	        	       		if (tmp .contains("no such table")){
	        	       			strMensaje = "No existe la tabla clientes";
	        	       			Ofiges.carpeta = "Demo";
	        	       			Preferencias.currValue = "Demo";
	        	       		}
	        	       		if (!strMensaje.equals("")){
	        	       			Toast.makeText(getBaseContext(),strMensaje,Toast.LENGTH_SHORT).show();
	        	       		} else {
	        	       			Toast.makeText(getBaseContext(),tmp ,Toast.LENGTH_SHORT).show();
	        	       		}
	        	}
	    	
	    	// Closing comes after the try, so it also runs when the search failed.
	    	bd.close();
	}

	/**
	 * Joins each client contact to its client and keeps contacts whose own phone contains the
	 * digits, spaces ignored; the client name becomes the row's second text.
	 */
	private ArrayList<ObtenerContacto> obtenerContactosCliente(){ //Obtiene los contactos de clientes cuyo telefono contiene los digitos introducidos
	 	ArrayList<ObtenerContacto> contactos = new ArrayList<ObtenerContacto>();

		 String consulta="SELECT ContactosCliente.Cod_Cliente, ContactosCliente.Contacto, ContactosCliente.Observaciones, Clientes.Nombre, ContactosCliente.telefono FROM ContactosCliente, clientes where Clientes.Cod_Cliente=ContactosCliente.Cod_Cliente and Replace(ContactosCliente.telefono, ' ', '') like ?";
	 	 cursorConClie = bd.rawQuery(consulta, new String[]{"%"+ edtBusquedaTelef.getText().toString().replace(" ", "") +"%"});
	 	 cursorConClie.moveToFirst();
	      	 
	 	 while (cursorConClie.isAfterLast() == false) {
	 		 
	 		 // The client code is read as text and converted with Integer.parseInt inside the try,
	 		 // so a bad code drops just that contact row.
	 		 String codCliente = cursorConClie.getString(0);	String contacto = cursorConClie.getString(1);	String obs = cursorConClie.getString(2);
	 		 String  nomCliente = cursorConClie.getString(3);
	 		 
	 		 try{
	 			 // With observations present, the second text reads as the client name and the
	 			 // observations separated by a newline; otherwise it is the client name alone.
	 			 if(obs!=null && !obs.equals("")){ //Si el contacto tiene observaciones las mostramos
		 		 //Si no tiene observaciones solo pasamos el nombre del contacto y el nombre del cliente al que corresponde
		 		 contactos.add(new ObtenerContacto(Integer.parseInt(codCliente), contacto, nomCliente+"\n"+obs, "cliente")); 
	 	 		}else{
		 		 contactos.add(new ObtenerContacto(Integer.parseInt(codCliente), contacto, nomCliente, "cliente"));
		 	  }
	 		 }catch(Exception e){
	 			 // Only an exception with this exact message produces a toast naming the code and
	 			 // contact; any other exception is dropped silently and the loop goes on to the
	 			 // next row.
	 			 if(e.getMessage().equals("Index 0 requested, with a size of 0")){
	 				 	Toast.makeText(getBaseContext(), "Cod_Cliente: "+cursorConClie.getString(0)+" Nombre: "+cursorConClie.getString(1)+" Error: "+"Registro huerfano", Toast.LENGTH_SHORT).show();
	 				 }
	 		 }
	 		 cursorConClie.moveToNext();
	 	 }
	 
	 	 	 // Sets the client-contacts section visibility that definirTamanoLayout and estaVacio
	 	 	 // read next.
	 	 	 if (contactos.size()==0){
	 	 		layoutConClie.setVisibility(View.GONE); }
	 	 	 else{
	 	 		layoutConClie.setVisibility(View.VISIBLE); }
	 	 
	 	 	 return contactos;
	 }
	
	/**
	 * Same pattern as mostrarClientes, but opening the database sits inside the try, so a failure
	 * while opening it reaches the same toast handling.
	 */
	public void mostrarContactosCliente(){
		
		try {
			usubd = new ConectarSQLite(this);
			bd = usubd.getWritableDatabase();
		
		 	ArrayList<ObtenerContacto> contactos= obtenerContactosCliente();
		 	
		 	ItemContactosAdapter adapter = new ItemContactosAdapter(this,contactos);
		 	listaConClie.setAdapter(adapter);
		
		}catch (Exception e) {
        	String tmp = e.getMessage().toString();
	       	String strMensaje = "";
	       	if (tmp .contains("no such table")){
	       		// The message says contacts, and the fallback sets the same two static "Demo"
	       		// values as the other search methods.
	       		strMensaje = "No existe la tabla contactos";
	       		Ofiges.carpeta = "Demo";
	       		Preferencias.currValue = "Demo";
	       		}
	       		if (!strMensaje.equals("")){
	       			Toast.makeText(getBaseContext(),strMensaje,Toast.LENGTH_SHORT).show();
	       		} else {
	       			Toast.makeText(getBaseContext(),tmp ,Toast.LENGTH_SHORT).show();
	       		}
	}

		bd.close();
	}
	
	/**
	 * Supplier search with the same space-stripped substring match as the client search;
	 * Cod_Proveedor is parsed with Integer.parseInt outside any inner try, so one non-numeric code
	 * ends the whole supplier search in the caller's catch.
	 */
	private ArrayList<ObtenerProveedor> obtenerProveedores(){ //Obtiene los proveedores cuyo telefono contiene los digitos introducidos
	 ArrayList<ObtenerProveedor> proveedores = new ArrayList<ObtenerProveedor>();
	 
	String consulta="SELECT Cod_Proveedor, Nombre, Razon_social, telefono FROM Proveedores where Replace(telefono, ' ', '') like ?";
	// Left in cursorProv because the supplier row-tap listener reads the tapped row from it.
	cursorProv = bd.rawQuery(consulta, new String[]{"%"+ edtBusquedaTelef.getText().toString().replace(" ", "") +"%"});
	cursorProv.moveToFirst();
 		 
	while (cursorProv.isAfterLast() == false) {
		
			String codProveedor = cursorProv.getString(0);
			String nombre = cursorProv.getString(1);
			String razonSocial = cursorProv.getString(2);
		 
			proveedores.add(new ObtenerProveedor(Integer.parseInt(codProveedor), nombre, razonSocial));
			cursorProv.moveToNext();
	}
	 
	// When the search throws before this point, the supplier section keeps its visibility from the
	// previous search.
	if (proveedores.size()==0){
		layoutProveedores.setVisibility(View.GONE); }
	else{	
		layoutProveedores.setVisibility(View.VISIBLE); }

		return proveedores;
	}
	
	/**
	 * Opens bd, fills the supplier list through obtenerProveedores, and closes bd after the try
	 * and catch.
	 */
	public void mostrarProveedores(){
		
		try {
			usubd = new ConectarSQLite(this);
			bd = usubd.getWritableDatabase();
		

			//Obtenemos los proveedores
			ArrayList<ObtenerProveedor> proveedores=obtenerProveedores();
		 	ItemProveedorAdapter adapter = new ItemProveedorAdapter(this,proveedores);
		 	
		 	listaProveedores.setAdapter(adapter);
			
		}catch (Exception e) {
	    	String tmp = e.getMessage().toString();
	       	String strMensaje = "";
	       	if (tmp .contains("no such table")){
	       		strMensaje = "No existe la tabla proveedores";
	       		Ofiges.carpeta = "Demo";
	       		Preferencias.currValue = "Demo";
	       		}
	       		if (!strMensaje.equals("")){
	       			Toast.makeText(getBaseContext(),strMensaje,Toast.LENGTH_SHORT).show();
	       		} else {
	       			Toast.makeText(getBaseContext(),tmp ,Toast.LENGTH_SHORT).show();
	       		}
		}
	
		bd.close();
	}
	
	/**
	 * Supplier counterpart of obtenerContactosCliente: join on Cod_Proveedor, substring match on
	 * the contact's own phone, and the supplier name shown with any observations.
	 */
	private ArrayList<ObtenerContacto> obtenerContactosProveedor(){ //Obtiene los contactos de proveedores cuyo telefono contiene los digitos introducidos
		 	ArrayList<ObtenerContacto> contactos = new ArrayList<ObtenerContacto>();

			 String consulta="SELECT ContactosProveedor.Cod_Proveedor, ContactosProveedor.Contacto, ContactosProveedor.Observaciones, Proveedores.Nombre, ContactosProveedor.telefono FROM ContactosProveedor, Proveedores where Proveedores.Cod_Proveedor=ContactosProveedor.Cod_Proveedor and Replace(ContactosProveedor.telefono, ' ', '') like ?";
		 	 cursorConProv = bd.rawQuery(consulta, new String[]{"%"+ edtBusquedaTelef.getText().toString().replace(" ", "") +"%"});
		 	 cursorConProv.moveToFirst();
		      	 
		 	 while (cursorConProv.isAfterLast() == false) {
		 		 
		 		 String codProveedor = cursorConProv.getString(0);	String contacto = cursorConProv.getString(1);	String obs = cursorConProv.getString(2);
		 		 String  nomProveedor = cursorConProv.getString(3);
		 		try{
		 			 if(obs!=null && !obs.equals("")){ //Si el contacto tiene observaciones las mostramos
			 		 //Si no tiene observaciones solo pasamos el nombre del contacto y el nombre del proveedor al que corresponde
			 		 contactos.add(new ObtenerContacto(Integer.parseInt(codProveedor), contacto, nomProveedor+"\n"+obs, "proveedor")); 
		 	 		}else{
			 		 contactos.add(new ObtenerContacto(Integer.parseInt(codProveedor), contacto, nomProveedor, "proveedor"));
			 	  }
		 		 }catch(Exception e){
		 			 // As with client contacts, only this exact message produces a toast, and a
		 			 // row that throws is left out of the list.
		 			 if(e.getMessage().equals("Index 0 requested, with a size of 0")){
		 				 	Toast.makeText(getBaseContext(), "Cod_Proveedor: "+cursorConProv.getString(0)+" Nombre: "+cursorConProv.getString(1)+" Error: "+"Registro huerfano", Toast.LENGTH_SHORT).show();
		 				 }
		 		 }
		 		 cursorConProv.moveToNext();
		 	 }
		 
		 	 	 // Sets the supplier-contacts visibility that the sizing and empty checks read.
		 	 	 if (contactos.size()==0){
		 	 		layoutConProv.setVisibility(View.GONE); }
		 	 	 else{
		 	 		layoutConProv.setVisibility(View.VISIBLE); }
		 	 
		 	 	 return contactos;
		 }
		
		/**
		 * Same open, fill and close sequence as mostrarContactosCliente, for supplier contacts.
		 */
		public void mostrarContactosProveedor(){
			
			try {
				usubd = new ConectarSQLite(this);
				bd = usubd.getWritableDatabase();
			
			 	ArrayList<ObtenerContacto> contactos= obtenerContactosProveedor();
			 	
			 	ItemContactosAdapter adapter = new ItemContactosAdapter(this,contactos);
			 	listaConProv.setAdapter(adapter);
			
			}catch (Exception e) {
            	String tmp = e.getMessage().toString();
		       	String strMensaje = "";
		       	if (tmp .contains("no such table")){
		       		strMensaje = "No existe la tabla contactos";
		       		Ofiges.carpeta = "Demo";
		       		Preferencias.currValue = "Demo";
		       		}
		       		if (!strMensaje.equals("")){
		       			Toast.makeText(getBaseContext(),strMensaje,Toast.LENGTH_SHORT).show();
		       		} else {
		       			Toast.makeText(getBaseContext(),tmp ,Toast.LENGTH_SHORT).show();
		       		}
		}

			bd.close();
		} 
	
	 /**
	  * Uses the focused view's window token; with no focused view nothing happens, and
	  * HIDE_NOT_ALWAYS asks the system not to hide a keyboard that was shown with SHOW_FORCED.
	  */
	 private void ocultarTeclado(){
		 View view = this.getCurrentFocus();
		 if (view != null) {  
		     InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		     imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		 }
	 }
	
	 /**
	  * Sizes the four result sections by how many are visible: one gets 472 dp, two get 236 dp
	  * each, three get 157 dp each, and all four get the 118 dp default. 236 is twice 118 and 472
	  * four times; 157 is 472 divided by three, rounded down.
	  */
	 public void definirTamanoLayout(){
		
			// Every section starts at 118 dp, so any combination not matched below, such as all
			// four visible, keeps that height.
			paramsConProv.height=convertirDpAPx(118);
			paramsConClie.height=convertirDpAPx(118);
			paramsCliente.height=convertirDpAPx(118);
			paramsProveedores.height=convertirDpAPx(118);
			
			
			// The next six branches cover all six pairs of two visible sections, each pair getting
			// 236 dp per section.
			if(layoutCliente.getVisibility()==View.VISIBLE && layoutProveedores.getVisibility()==View.VISIBLE && layoutConClie.getVisibility()==View.GONE && layoutConProv.getVisibility()==View.GONE){
				paramsCliente.height=convertirDpAPx(236);
				paramsProveedores.height=convertirDpAPx(236);
			}else if(layoutCliente.getVisibility()==View.VISIBLE && layoutConClie.getVisibility()==View.VISIBLE && layoutProveedores.getVisibility()==View.GONE && layoutConProv.getVisibility()==View.GONE){
				paramsCliente.height=convertirDpAPx(236);
				paramsConClie.height=convertirDpAPx(236);
			}else if(layoutProveedores.getVisibility()==View.VISIBLE && layoutConProv.getVisibility()==View.VISIBLE && layoutCliente.getVisibility()==View.GONE && layoutConClie.getVisibility()==View.GONE){
				paramsProveedores.height=convertirDpAPx(236);
				paramsConProv.height=convertirDpAPx(236);
			}else if(layoutProveedores.getVisibility()==View.VISIBLE && layoutConClie.getVisibility()==View.VISIBLE && layoutCliente.getVisibility()==View.GONE && layoutConProv.getVisibility()==View.GONE){
				paramsProveedores.height=convertirDpAPx(236);
				paramsConClie.height=convertirDpAPx(236);
			}else if(layoutCliente.getVisibility()==View.VISIBLE && layoutConProv.getVisibility()==View.VISIBLE && layoutProveedores.getVisibility()==View.GONE && layoutConClie.getVisibility()==View.GONE){
				paramsConProv.height=convertirDpAPx(236);
				paramsCliente.height=convertirDpAPx(236);
			}else if(layoutCliente.getVisibility()==View.GONE && layoutConProv.getVisibility()==View.VISIBLE && layoutProveedores.getVisibility()==View.GONE && layoutConClie.getVisibility()==View.VISIBLE){
				paramsConProv.height=convertirDpAPx(236);
				paramsConClie.height=convertirDpAPx(236);
			}else if(layoutCliente.getVisibility()==View.VISIBLE && layoutProveedores.getVisibility()==View.VISIBLE && layoutConClie.getVisibility()==View.VISIBLE && layoutConProv.getVisibility()==View.GONE){
				paramsCliente.height=convertirDpAPx(157);
				paramsProveedores.height=convertirDpAPx(157);
				paramsConClie.height=convertirDpAPx(157);
			}else if(layoutCliente.getVisibility()==View.VISIBLE && layoutProveedores.getVisibility()==View.VISIBLE && layoutConClie.getVisibility()==View.GONE && layoutConProv.getVisibility()==View.VISIBLE){
				paramsCliente.height=convertirDpAPx(157);
				paramsProveedores.height=convertirDpAPx(157);
				paramsConProv.height=convertirDpAPx(157);
			}else if(layoutCliente.getVisibility()==View.VISIBLE && layoutProveedores.getVisibility()==View.GONE && layoutConClie.getVisibility()==View.VISIBLE && layoutConProv.getVisibility()==View.VISIBLE){
				paramsCliente.height=convertirDpAPx(157);
				paramsConClie.height=convertirDpAPx(157);
				paramsConProv.height=convertirDpAPx(157);
			}else if(layoutCliente.getVisibility()==View.GONE && layoutProveedores.getVisibility()==View.VISIBLE && layoutConClie.getVisibility()==View.VISIBLE && layoutConProv.getVisibility()==View.VISIBLE){
				paramsProveedores.height=convertirDpAPx(157);
				paramsConClie.height=convertirDpAPx(157);
				paramsConProv.height=convertirDpAPx(157);
			}else if(layoutCliente.getVisibility()==View.VISIBLE && layoutProveedores.getVisibility()==View.GONE && layoutConClie.getVisibility()==View.GONE && layoutConProv.getVisibility()==View.GONE){
				paramsCliente.height=convertirDpAPx(472);
			}else if(layoutProveedores.getVisibility()==View.VISIBLE && layoutCliente.getVisibility()==View.GONE && layoutConClie.getVisibility()==View.GONE && layoutConProv.getVisibility()==View.GONE){
				paramsProveedores.height=convertirDpAPx(472);
			}else if(layoutConClie.getVisibility()==View.VISIBLE && layoutCliente.getVisibility()==View.GONE && layoutConProv.getVisibility()==View.GONE && layoutProveedores.getVisibility()==View.GONE){
				paramsConClie.height=convertirDpAPx(472);
			}else if(layoutConProv.getVisibility()==View.VISIBLE && layoutCliente.getVisibility()==View.GONE && layoutProveedores.getVisibility()==View.GONE && layoutConClie.getVisibility()==View.GONE){
				paramsConProv.height=convertirDpAPx(472);
			}
		
	}
	 
	/**
	 * Builds the call-log list in two passes: the first stores a contact id for each logged
	 * number, the second picks an image and name from that id.
	 */
	public void mostrarRegistros(){
		RegistroContactos r = new RegistroContactos(); 
		registros = r.getCallDetails(this);
		
		 for(int i=0;i<registros.size();i++){
         	registro = registros.get(i);
         	// contactIdPhone returns text that must parse as a long; the second pass treats -1 as
         	// a number that matches no contact.
         	registro.setId(Long.parseLong(r.contactIdPhone(registro.getTelefono(), this)));
		 }
		 
		   for (int i=0; i<registros.size();i++){
	           	registro = registros.get(i);
	           	
	           	if(registro.getId()==-1){ //Si el número no pertenece a ningún contacto le ponemos una imagen por defecto y el número como nombre
	           		 // An android.resource URI made from the package, type and entry name of the
	           		 // bundled lupa drawable, used as the image for unknown numbers.
	           		 registro.setImagen(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE+ "://" + 
		                     getBaseContext().getResources().getResourcePackageName(R.drawable.lupa) + '/' +
		                     getBaseContext().getResources().getResourceTypeName(R.drawable.lupa) + '/' +
		                     getBaseContext().getResources().getResourceEntryName(R.drawable.lupa)));
	           		 
		           	// Unknown numbers show the number itself in place of a name.
		           	registro.setNombre(registro.getTelefono());
	           	}
	           	
	           	else{ //Y sino obtenemos su foto y su nombre
	           	// Known contacts get their photo URI and name from RegistroContactos.
	           	registro.setImagen(r.getPhotoUri(registro.getId(), Telefonos.this));
	           	
	           	registro.setNombre(r.getContactName(this,registro.getTelefono()));
	           	
	           	// The stream is opened and closed at once only to test that the photo URI
	           	// resolves; an IOException, which includes a missing file, switches to the
	           	// contactosinfoto drawable.
	           	try{
	           		InputStream input = getBaseContext().getContentResolver().openInputStream(registro.getImagen());
	           		input.close();
	           	}catch (IOException e) { //Si tiene el id pero no tiene una imagen asociada nos saltará una excepcion
	           		registro.setImagen(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE+ "://" + 
		                     getBaseContext().getResources().getResourcePackageName(R.drawable.contactosinfoto) + '/' +
		                     getBaseContext().getResources().getResourceTypeName(R.drawable.contactosinfoto) + '/' +
		                     getBaseContext().getResources().getResourceEntryName(R.drawable.contactosinfoto)));
		                     
	           	}
	           	
	           }
		   }
         	
        // The adapter receives the same list that the call-log tap listener indexes by position.
        ItemRegistrosAdapter adapter = new ItemRegistrosAdapter(Telefonos.this, registros);
        listaRegistros.setAdapter(adapter);
	}
	
	/**
	 * Converts dp to pixels with the screen density and rounds to nearest by adding 0.5 before
	 * truncating. Example: 157 dp at density 1.5 gives 235.5 + 0.5 = 236.0, so 236 px; 118 dp at
	 * density 2.0 gives 236.5, so 236 px.
	 */
	public int convertirDpAPx(float dp){
		
		float sizePixel=dp * metrics.density + 0.5f;
		
		return (int)sizePixel;
	}
	
	/**
	 * Hides every result section and the no-results panel and shows the call log; the search text
	 * is left as is.
	 */
	public void mostrarListaRegistros(){
		layoutCliente.setVisibility(View.GONE);
		layoutProveedores.setVisibility(View.GONE);
		layoutConClie.setVisibility(View.GONE);
		layoutConProv.setVisibility(View.GONE);
		layoutResultados.setVisibility(View.GONE);
		layoutRegistros.setVisibility(View.VISIBLE);
	}
	
	/**
	 * True only when all four result sections are GONE, so it must run after the mostrar methods
	 * have set visibility for the current search.
	 */
	public boolean estaVacio(){
		
		if(layoutCliente.getVisibility()==View.GONE && layoutProveedores.getVisibility()==View.GONE && layoutConClie.getVisibility()==View.GONE && layoutConProv.getVisibility()==View.GONE){return true;}
		
		else{return false;}
	}
	   
	//Para que al pulsar el botón de retroceso, si la lista de registros está oculta, se vuelva a mostrar en lugar de salir
		@Override
		public void onBackPressed() {
				// Back returns from results to the call log first; only with the call log visible
				// does it leave the activity.
				if(layoutRegistros.getVisibility()==View.GONE){
					mostrarListaRegistros();
				}else{
					super.onBackPressed();
					finish();
				}
		}
		
		//Para que al deslizar un cliente hacia la derecha / izquierda haga una llamada con él / le mande un correo.
		public class OnSwipeTouchClientes implements OnTouchListener {
		    /**
		     * Each listener owns a GestureDetector; onTouch returns the detector's result, and a
		     * true return keeps that event from the list's own touch handling.
		     */
		    private final GestureDetector gestureDetector = new GestureDetector( new GestureListener() );
		    public boolean onTouch( View v, MotionEvent event ) {
		        return gestureDetector.onTouchEvent( event );
		    }

		    private final class GestureListener extends SimpleOnGestureListener{

		        /**
		         * Both limits are in pixels, for distance and for pixels per second of velocity.
		         * Example: a drag of 150 px right and 60 px down at 800 px/s counts as a right
		         * swipe; an 80 px drag does not count.
		         */
		        private static final int SWIPE_THRESHOLD = 100;
		        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

		        @Override
			     public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			         boolean result = false;
			         try {
			             float diffY = e2.getY() - e1.getY();
			             float diffX = e2.getX() - e1.getX();
			             // A fling counts only when it is more horizontal than vertical, so
			             // vertical list scrolling does not trigger a call or an email.
			             if( Math.abs( diffX ) > Math.abs( diffY ) ) {
			                 if( Math.abs( diffX ) > SWIPE_THRESHOLD && Math.abs( velocityX ) > SWIPE_VELOCITY_THRESHOLD ) {
			                     //Fila de la lista donde empezó el gesto
			                     idSwipe=listaClientes.pointToRowId((int)e1.getX(),(int)e1.getY());
			                     // idSwipe is taken from where the gesture began (e1), not where
			                     // it ended, so the row touched first is the one acted on.
			                     result = true;
			                     // A positive horizontal distance means a rightward move, which
			                     // calls; a leftward move sends mail.
			                     if( diffX > 0 ) {
			                         onSwipeRight();
			                     } else {
			                         onSwipeLeft();
			                     }
			                 }
			             }
			         } catch( Exception exception ) {
			             // Exceptions from the handlers are caught here and printed; the method
			             // then returns whatever result held when the exception was thrown.
			             exception.printStackTrace();
			         }
			         // True after a swipe, so that it does not also open the record.
			         return result;
			     }

			     @Override
			     public boolean onDown( MotionEvent e ) {
			         // Returning true makes onTouch report the first touch of each gesture as
			         // handled.
			         return true;
			     }

		    }

		    /**
		     * Empty hooks; the anonymous subclasses in onCreate supply the call and mail actions.
		     */
		    public void onSwipeRight() {
		    }
		    
		    public void onSwipeLeft() {
		    }
		}
		
		//Para que al deslizar un proveedor hacia la derecha / izquierda haga una llamada con él / le mande un correo.
		public class OnSwipeTouchProveedores implements OnTouchListener {
			    /**
			     * Same gesture handling as the client listener, reading the row id from the
			     * supplier list.
			     */
			    private final GestureDetector gestureDetector = new GestureDetector( new GestureListener() );
			    public boolean onTouch( View v, MotionEvent event ) {
			        return gestureDetector.onTouchEvent( event );
			    }

			    private final class GestureListener extends SimpleOnGestureListener {

			        private static final int SWIPE_THRESHOLD = 100;
			        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

			        @Override
				     public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				         boolean result = false;
				         try {
				             float diffY = e2.getY() - e1.getY();
				             float diffX = e2.getX() - e1.getX();
				             if( Math.abs( diffX ) > Math.abs( diffY ) ) {
				                 if( Math.abs( diffX ) > SWIPE_THRESHOLD && Math.abs( velocityX ) > SWIPE_VELOCITY_THRESHOLD ) {
				                     //Fila de la lista donde empezó el gesto
				                     idSwipe=listaProveedores.pointToRowId((int)e1.getX(),(int)e1.getY());
				                     result = true;
				                     if( diffX > 0 ) {
				                         onSwipeRight();
				                     } else {
				                         onSwipeLeft();
				                     }
				                 }
				             }
				         } catch( Exception exception ) {
				             exception.printStackTrace();
				         }
				         // Returns true only once a swipe has been accepted.
				         return result;
				     }

				     @Override
				     public boolean onDown( MotionEvent e ) {
				         return true;
				     }

			    }

			    public void onSwipeRight() {
			    }
			    
			    public void onSwipeLeft() {
			    }
			}
		
		//Para que al deslizar el dedo a la izquierda/derecha sobre un contacto de un cliente se haga lo mismo que si se deslizara un cliente
		public class OnSwipeTouchContactosClie implements OnTouchListener {
		    /**
		     * Contact-list variant: besides the row id it records the list position, which the
		     * handlers need to read the contact name from the adapter.
		     */
		    private final GestureDetector gestureDetector = new GestureDetector( new GestureListener() );
		    public boolean onTouch( View v, MotionEvent event ) {
		        return gestureDetector.onTouchEvent( event );
		    }

		    private final class GestureListener extends SimpleOnGestureListener{

		        private static final int SWIPE_THRESHOLD = 100;
		        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

		        @Override
			     public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			         boolean result = false;
			         try {
			             float diffY = e2.getY() - e1.getY();
			             float diffX = e2.getX() - e1.getX();
			             if( Math.abs( diffX ) > Math.abs( diffY ) ) {
			                 if( Math.abs( diffX ) > SWIPE_THRESHOLD && Math.abs( velocityX ) > SWIPE_VELOCITY_THRESHOLD ) {
			                     //Fila y posición de la lista donde empezó el gesto
			                     idSwipe=listaConClie.pointToRowId((int)e1.getX(),(int)e1.getY());
			                     // pointToPosition yields the adapter position under the starting
			                     // point, paired with getItemAtPosition in the swipe handlers.
			                     pos = listaConClie.pointToPosition((int)e1.getX(),(int)e1.getY());
			                     result = true;
			                     if( diffX > 0 ) {
			                         onSwipeRight();
			                     } else {
			                         onSwipeLeft();
			                     }
			                 }
			             }
			         } catch( Exception exception ) {
			             exception.printStackTrace();
			         }
			         return result;
			     }

			     @Override
			     public boolean onDown( MotionEvent e ) {
			         return true;
			     }

		    }

		    public void onSwipeRight() {
		    }
		    
		    public void onSwipeLeft() {
		    }
		}
	
		//Para que al deslizar el dedo a la izquierda/derecha sobre un contacto de un proveedor se haga lo mismo que si se deslizara un proveedor
				public class OnSwipeTouchContactosProv implements OnTouchListener {
				    /**
				     * Supplier-contact variant, identical to the client-contact listener apart
				     * from reading from listaConProv.
				     */
				    private final GestureDetector gestureDetector = new GestureDetector( new GestureListener() );
				    public boolean onTouch( View v, MotionEvent event ) {
				        return gestureDetector.onTouchEvent( event );
				    }

				    private final class GestureListener extends SimpleOnGestureListener{

				        private static final int SWIPE_THRESHOLD = 100;
				        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

				        @Override
					     public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					         boolean result = false;
					         try {
					             float diffY = e2.getY() - e1.getY();
					             float diffX = e2.getX() - e1.getX();
					             if( Math.abs( diffX ) > Math.abs( diffY ) ) {
					                 if( Math.abs( diffX ) > SWIPE_THRESHOLD && Math.abs( velocityX ) > SWIPE_VELOCITY_THRESHOLD ) {
					                     //Fila y posición de la lista donde empezó el gesto
					                     idSwipe=listaConProv.pointToRowId((int)e1.getX(),(int)e1.getY());
					                     // Records the supplier-contact position that the handlers
					                     // use to fetch the contact name.
					                     pos = listaConProv.pointToPosition((int)e1.getX(),(int)e1.getY());
					                     result = true;
					                     if( diffX > 0 ) {
					                         onSwipeRight();
					                     } else {
					                         onSwipeLeft();
					                     }
					                 }
					             }
					         } catch( Exception exception ) {
					             exception.printStackTrace();
					         }
					         // Returns true after an accepted swipe, as the other three listeners
					         // do.
					         return result;
					     }

					     @Override
					     public boolean onDown( MotionEvent e ) {
					         return true;
					     }

				    }

				    public void onSwipeRight() {
				    }
				    
				    public void onSwipeLeft() {
				    }
				}
				
				 /**
				  * Reports the activity's start to Google Analytics through EasyTracker; it pairs
				  * with the activityStop call in onStop.
				  */
				 @Override
			        public void onStart(){
			           super.onStart();
			           EasyTracker.getInstance(this).activityStart(this); //Añadimos la llamada al objeto easytracker
			           }  
			  
					@Override
					public void onStop(){
						 super.onStop();
					     // Ends the EasyTracker session opened in onStart for this activity.
					     EasyTracker.getInstance(this).activityStop(this);//Fin del objeto easytracker
					 }
}
