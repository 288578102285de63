/*
 * Shows bundled HTML legal pages in a WebView. onCreateView inflates the layout, loads the terms
 * page, and wires two buttons whose listeners call showLegal with the terms or privacy resource
 * name. loadLegalPage resolves the raw resource by name, reads it whole with readStream and hands
 * the text to the WebView. Any failure before that hand-off leaves the page unchanged.
 */
package syvavo.spidermanlwp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import fishnoodle._engine30.AppContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Legal viewer fragment
 */
public class LegalFragment extends Fragment
{
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
  {
    View myFragmentView = inflater.inflate(R.layout.cf_legal_layout, null);
    loadLegalPage(myFragmentView, "cf_legal_tc");
    ((Button) myFragmentView.findViewById(R.id.legal_button_tc)).setOnClickListener(new LegalTcClickListener(this));
    ((Button) myFragmentView.findViewById(R.id.legal_button_pp)).setOnClickListener(new LegalPpClickListener(this));
    return myFragmentView;
  }
  
  /**
   * Read all the lines from an InputStream and create a string from them
   *
   * @param is the stream to read from
   * @return a string
   * @throws IOException something went wrong
   */
  public String readStream(InputStream is) throws IOException
  {
    BufferedReader r = new BufferedReader(new InputStreamReader(is));
    StringBuilder total = new StringBuilder();
    String line;
    // readLine strips line terminators and nothing is added back, so "a\nb" becomes "ab".
    while ((line = r.readLine()) != null) {
      total.append(line);
    }
    return total.toString();
  }
  
  /**
   * Load a local content resource into the WebView
   */
  public void loadLegalPage(View myFragmentView, String resourceName)
  {
    // getView is null before the view is created or after it is destroyed, so showLegal then does
    // nothing.
    if (null != myFragmentView)
    {
      try
      {
        WebView legalPage = ((WebView) myFragmentView.findViewById(R.id.legal_webview));
        InputStream is = getResources().openRawResource(AppContext.getResourceId(resourceName, "raw"));
        String legalText;
        try
        {
          legalText = readStream(is);
        }
        finally
        {
          // Closed in finally so the stream is released even when reading throws.
          is.close();
        }
        legalPage.loadData(legalText, "text/html", null);
      }
      catch (Exception e) { }
    }
  }
  
  public void showLegal(String resourceName)
  {
    loadLegalPage(getView(), resourceName);
  }
}
