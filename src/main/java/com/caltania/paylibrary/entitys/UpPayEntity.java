/*
 * Keeps UnionPay public-key parts, two moduli and one shared exponent, as process-wide mutable
 * static strings.
 */
package com.caltania.paylibrary.entitys;

public class UpPayEntity {

    /**
     * 公钥模 modulus
     */
    public static String publicKeyPMModulus = "";

    /**
     * 公钥指数 exponent
     */
    public static String publicExponent = "65537";

    /**
     * 生产公钥模 modulus
     */
    public static String publicKeyProductModulus = "";

}
