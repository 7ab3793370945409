package com.landaria.webview.bridges;

import android.webkit.JavascriptInterface;

/** Contains native provided functions.
 *
 */
public class NativeFunctionsJsBridge {
	
	/** Object name via which this object can be accessed on the js side. */
	public static final String BRIDGE_OBJECT_NAME = "nativeFunctions";
	
	
	public interface NativeFunctionsListener {
		
		/** Closes the modal/url screen. */
		void closeModal();
	}
	
	
	
	/** Listener through which function events are funnelled. */
	private NativeFunctionsListener mListener;
    
	
    /**
     * Creates the js bridge with a listener through which to funnel common native method function invocations.
     * 
     * @param listener  Listener receiving the native function invocations.
     */
    public NativeFunctionsJsBridge(NativeFunctionsListener listener) {
        super();
        this.mListener = listener;
    }
    

    @JavascriptInterface
    public void closeModal() {

    	this.mListener.closeModal();
    }
}
