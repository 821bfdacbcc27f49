package com.GalroVo.OfiGes;

/**
 * Ajustes comunes de la aplicación.
 */
public class Ajustes {

	/**
	 * Carpeta OfiGes de la tarjeta SD, terminada en "/": la misma en la que ConectarSQLite abre y
	 * copia la base de datos y a la que Configuracion descarga la del servidor FTP.
	 */
	static String acceso = ConectarSQLite.DB_OUT;
}
