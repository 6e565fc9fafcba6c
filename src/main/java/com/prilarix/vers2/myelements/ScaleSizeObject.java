/*
 * Holds a scale size's type and name as two public strings, set directly or by the constructor.
 */
package com.prilarix.vers2.myelements;

public class ScaleSizeObject {
    public String scaleSizeType;
    public String scaleSizeName;

    public ScaleSizeObject(){}

    public ScaleSizeObject(String scaleSizeType, String scaleSizeName){
        this.scaleSizeType = scaleSizeType;
        this.scaleSizeName = scaleSizeName;
    }
}
