/*
 * Sends one plain-text email over SMTP with STARTTLS and password login. The constructor takes the
 * login, and the setters fill the recipients, sender, subject, message and form fields. send
 * builds a new session from the static servidor and puerto, appends the form fields under the
 * message and reports success as a boolean.
 */
package com.GalroVo.OfiGes;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Envía por SMTP el formulario de contacto: el mensaje escrito y, en el cuerpo, los datos del
 * formulario.
 */
public class Mail {

	/**
	 * Servidor SMTP por el que sale el correo.
	 */
	public static String servidor = "smtp.mail.example";
	/**
	 * Port for the SMTP connection; 587 is the standard submission port, and STARTTLS below
	 * upgrades it to TLS.
	 */
	public static int puerto = 587;

	private final String usuario, clave;
	private String[] to;
	private String from, subject, body;
	private String nombre, empresa, poblacion, telefono, email, lista, nombreform;

	public Mail(String usuario, String clave) {
		this.usuario = usuario;
		this.clave = clave;
	}

	/**
	 * Devuelve false si el correo no se pudo enviar.
	 */
	public boolean send() {
		Properties props = new Properties();
		props.put("mail.smtp.host", servidor);
		props.put("mail.smtp.port", String.valueOf(puerto));
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");
		// Both timeouts are in milliseconds: 15000 limits connecting and each read to 15 seconds,
		// so a dead server makes send return false instead of hanging.
		props.put("mail.smtp.connectiontimeout", "15000");
		props.put("mail.smtp.timeout", "15000");
		Session sesion = Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(usuario, clave);
			}
		});
		try {
			MimeMessage mensaje = new MimeMessage(sesion);
			mensaje.setFrom(new InternetAddress(from));
			// setTo must be called before send. Each address becomes a TO recipient, and a
			// malformed one throws AddressException, which is a MessagingException, so send
			// returns false.
			for (String destino : to) {
				mensaje.addRecipient(Message.RecipientType.TO, new InternetAddress(destino));
			}
			mensaje.setSubject(subject, "UTF-8");
			// Any field that was never set is concatenated as the text "null".
			mensaje.setText(body + "\n\nFormulario: " + nombreform + "\nNombre: " + nombre
					+ "\nEmpresa: " + empresa + "\nPoblación: " + poblacion + "\nTeléfono: " + telefono
					+ "\nEmail: " + email + "\nAplicación de gestión: " + lista, "UTF-8");
			// Transport.send connects, sends and closes on the calling thread, so send blocks
			// until it is done or a timeout expires.
			Transport.send(mensaje);
			return true;
		} catch (MessagingException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void set_nombre(String nombre) {
		this.nombre = nombre;
	}

	public void set_empresa(String empresa) {
		this.empresa = empresa;
	}

	public void set_poblacion(String poblacion) {
		this.poblacion = poblacion;
	}

	public void set_telefono(String telefono) {
		this.telefono = telefono;
	}

	public void set_email(String email) {
		this.email = email;
	}

	public void set_lista(String lista) {
		this.lista = lista;
	}

	public void set_nombreform(String nombreform) {
		this.nombreform = nombreform;
	}
}
