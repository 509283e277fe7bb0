/*
 * Performs raw RSA with BigInteger and no padding, turning plaintext into Base64 ciphertext and
 * back, given decimal key strings.
 */
package com.belvatia.fastpayment.util;

import java.math.BigInteger;

public class RSA {

	public static String Enc_RSA(String mingwen,String eStr,String nStr){
		
		String miwen=new String();
		
		
		//公钥e和模数n
		BigInteger e= new BigInteger(eStr);
		BigInteger n= new BigInteger(nStr);
		
		// Uses the platform default charset, and the bytes read as an unsigned number must be
		// below n to decrypt intact.
		byte[] ptext=mingwen.getBytes();
		BigInteger m= new BigInteger(1, ptext);
		BigInteger c=m.modPow(e,n);
		
		byte[]resultby=c.toByteArray();
		int bytelen=resultby.length;
		// toByteArray prepends a zero sign byte when the top bit is set, so it is stripped to keep
		// only the magnitude.
		if(resultby[0]==0){
			byte[]byteMi=new byte[bytelen-1];
			System.arraycopy(resultby,1,byteMi,0,bytelen-1);
			
			miwen=Base64.encode(byteMi);
		}else{
			miwen=Base64.encode(resultby);
		}		
			return	miwen;
	}
	
	public static String Dec_RSA(String miwen,String dStr,String nStr){
		
		StringBuffer mingwen=new StringBuffer();
		byte[]by=Base64.decode(miwen);
		//私钥d和模数n
		BigInteger d= new BigInteger(dStr);
		BigInteger n= new BigInteger(nStr);
		
		byte[] re;
		// A negative first byte would make BigInteger read the ciphertext as negative, so a zero
		// byte is prepended.
		if(by[0]<0){
			re= new byte[by.length+1];  
			System.arraycopy(by, 0, re, 1, by.length);  
			
		}else{
			re=by;
			
		}	
		BigInteger c= new BigInteger(re);
		
		BigInteger m=c.modPow(d,n);
		byte [] mt= m.toByteArray();
		// 首字节0只是符号位; 明文按加密时的字符集还原
		int start = mt[0] == 0 ? 1 : 0;
		mingwen.append(new String(mt, start, mt.length - start));
		return mingwen.toString();
	}
}
