/*
 * Stand-in for the "iconv" native library that the ZBar Android SDK ships beside its scanner.
 * QRCamera loads it with System.loadLibrary("iconv") before scanning; the ZBar stand-in in
 * stubs/zbar decodes in Java, so this library only has to load.
 */
int mykyat_iconv_stub(void)
{
	return 0;
}
