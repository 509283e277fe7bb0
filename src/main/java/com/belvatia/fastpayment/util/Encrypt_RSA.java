/*
 * Declares a native string encryption method backed by two JNI libraries, which are loaded when
 * the class initializes.
 */
package com.belvatia.fastpayment.util;

public class Encrypt_RSA {

	public native String encrypt_RSA(String to_Encrypt_Data); 
	  
	static{
		System.loadLibrary("tvpay-first");
		System.loadLibrary("unsfastpay_jni");
		try{
			System.loadLibrary("tvpay-first");
			System.loadLibrary("unsfastpay_jni");
		}catch(Error err){
			System.out.println("load===================err"+err.toString());
		}
	}
	 
}
