/*
 * Click listener that, on any click, asks its LegalFragment to show the cf_legal_tc page.
 */
package syvavo.spidermanlwp;

import android.view.View;

class LegalTcClickListener implements View.OnClickListener
{
  final LegalFragment legalFragment;
  
  LegalTcClickListener(LegalFragment legalFragment)
  {
    this.legalFragment = legalFragment;
  }
  
  @Override
  public void onClick(View view)
  {
    legalFragment.showLegal("cf_legal_tc");
  }
}
