/*
 * Wraps its own Encrypt_RSA instance and forwards strings to its native encryption.
 */
package com.belvatia.fastpayment.util;

public class Encrypt_RSA_Drive {

	private Encrypt_RSA encrypt_RSA=new Encrypt_RSA();

	public Encrypt_RSA_Drive(){
	}
	public String getEncrypt_RSA(String to_Encrypt_Data){

		return encrypt_RSA.encrypt_RSA(to_Encrypt_Data);
	}


}
