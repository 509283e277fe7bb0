/*
 * Stand-in for the payment vendor's native encryptor (libtvpay-first.so and libunsfastpay_jni.so,
 * which cannot be had here). Encrypt_RSA.encrypt_RSA hands the text to the project's own RSA.Enc_RSA
 * with the stand-in public key below; the server stand-in (stubs/server) holds its private half.
 * The build compiles this file under both library names into target/stubs.
 */
#include <jni.h>

static const char *PUBLIC_E = "65537";
static const char *PUBLIC_N =
	"13470980484896246165509927581248567195299265073619561550035996230751616169229405677214724862938932788815"
	"59612170516838897412293274230804832430906672763601513600091793966744118759865254894688374739045895801280"
	"59623056827792674329023152930563181018234983177556790051487591060144482439787406664448477648788976071";

JNIEXPORT jstring JNICALL Java_com_belvatia_fastpayment_util_Encrypt_1RSA_encrypt_1RSA(JNIEnv *env, jobject self, jstring text)
{
	jclass rsa = (*env)->FindClass(env, "com/belvatia/fastpayment/util/RSA");
	jmethodID enc = (*env)->GetStaticMethodID(env, rsa, "Enc_RSA",
		"(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	return (jstring) (*env)->CallStaticObjectMethod(env, rsa, enc, text,
		(*env)->NewStringUTF(env, PUBLIC_E), (*env)->NewStringUTF(env, PUBLIC_N));
}
