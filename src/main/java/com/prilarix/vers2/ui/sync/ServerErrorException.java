/*
 * Checked exception carrying a numeric error code; is500ErrorCode is true only for exactly 500.
 */
package com.prilarix.vers2.ui.sync;

public class ServerErrorException extends Exception{
    private int errorCode;

    public ServerErrorException(int errorCode){
        this.errorCode = errorCode;
    }

    public int getErrorCode(){
        return errorCode;
    }

    public boolean is500ErrorCode(){
        return errorCode == 500;
    }
}
