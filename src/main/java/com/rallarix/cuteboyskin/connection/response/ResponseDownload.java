/*
 * Reply to a download request, holding only its status text.
 */
package com.rallarix.cuteboyskin.connection.response;

public class ResponseDownload {
    public String status = "";
}
