package com.norretro.wi_filemanager.ServerClasses;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class is used by the handler to
 * 1-Parse the header of an
 * HTTP request sent to the server
 *
 * 2-Authenticate any given user by its
 * session's id and its password if they exist
 *
 */
public class RequestManager {
    private static Map<String, Password> passwords = new HashMap<>();

    private String method;
    private String path;

    private String my_id = null;
    private boolean authenticated;

    //If This is a file upload request it will be the boundary string.
    private String boundary = null;
    private int contentLength = 0;

    private Map<String, String> params = new HashMap<>();

    public RequestManager(List<String> header){
        StringTokenizer st = new StringTokenizer(header.get(0));
        this.method = st.nextToken().toUpperCase();
        this.path = Decode(st.nextToken().toLowerCase());
        authenticated = false;

        //Parse query parameters; a parameter given without
        //a value is stored as an empty string ("")
        String [] tokens = path.contains("?") ? path.substring(path.indexOf("?")+1).split("&") : new String[0];
        String[] sub_tok;

        for (String token : tokens) {
            sub_tok = token.split("=");
            params.put(sub_tok[0], (sub_tok.length == 2)? sub_tok[1]:"");
        }

        if(path.indexOf("?") > 0)
            path = path.substring(0,path.indexOf("?"));

        authenticated = Authenticate();

        //Analyze the rest of the header (starting from line one)
        for(int i = 1; i < header.size(); i++) {
            StringTokenizer tmp = new StringTokenizer(header.get(i));
            String first = tmp.nextToken();
            if (first.equals("Content-Length:"))
                contentLength = Integer.valueOf(tmp.nextToken());
            else if(first.equals("Content-Type:")){
                tmp.nextToken();//skip the content type value
                String tok = tmp.hasMoreTokens() ? tmp.nextToken() : "";
                if(tok.startsWith("boundary="))
                    boundary = tok.substring(9);
            }
        }
    }

    public int getContentLength() {
        return contentLength;
    }

    //Checks if a line is a boundary line
    //(result returns true if line is one of the following forms:
    // [boundary,boundary--,--boundary, --boundary--]
    public boolean isBoundary(String line){
        return line.equals(boundary)
                || line.equals(boundary.concat("--")) || line.equals("--".concat(boundary))
                || line.equals("--".concat(boundary.concat("--")));
    }

    public String getBoundary() {
        return boundary;
    }

    /**
     * @return true if "id" exists in passwords list,
     * and if the user has given the matching password
     * or if he did not, this session was already authenticated
     * and this request is just a continuation of one of
     * previous requests
     */
    private boolean Authenticate(){
        //If the id is missing return an unauthenticated session!
        if(!params.containsKey("id"))
            return false;

        String pswrd = "";
        String id = params.get("id");

        if(params.containsKey("pass"))
            pswrd = params.get("pass");

        if(!passwords.containsKey(id))
            return false;

        if(!passwords.get(id).pass.equals(pswrd) && !passwords.get(id).Auth){
            //Remove fields with wrong passwords
            passwords.remove(id);
            return false;
        }
        my_id = id;

        //If an authentication has been done previously
        // Assure that Auth is set to true;
        passwords.get(my_id).Auth = true;

        return true;

    }

    public String getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    /**
     * @return input re-read from its ISO-8859-1 bytes as UTF-8
     */
    public static String EncodeUTF8(String input){
        try {
            return new String(input.getBytes("ISO-8859-1"),"UTF-8");
        } catch (Exception e) {
            return new String (input.getBytes());
        }
    }

    /**
     * URL-decodes the input, then decodes the dot escapes:
     * ".." becomes "." and "." followed by a lowercase
     * letter becomes the uppercase letter.
     * @return decoded path
     */
    public static String Decode(String input){
        try {
            return decodeString(URLDecoder.decode(input,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return URLDecoder.decode(decodeString(input));
        }
    }

    private static String decodeString(String input){
        StringBuilder builder = new StringBuilder();
        int i = 0;

        while(i < input.length()){
            if(input.charAt(i) != '.' || i == input.length() - 1)
                builder.append(input.charAt(i));
            else{
                i++;
                if(input.charAt(i) == '.')
                    builder.append('.');
                else
                    builder.append((char)(input.charAt(i) + 'A' - 'a'));
            }
            i++;
        }

        return builder.toString();
    }

    /**
     * Returns the authenticated id of this request,
     * or null if not authenticated.
     */
    public String getID(){return my_id;}

    public boolean isAuthenticated() {
        return authenticated;
    }

    public boolean hasParam(String param_name){
        return params.containsKey(param_name);
    }

    public static void AddPassword(String user_id, String pass){
        passwords.put(user_id,new Password(pass,false));
    }

    public Map<String, String> getParams() {
        return params;
    }
}
