/*
 * Caches one country row's image, name and code views so the adapter can rebind a reused row
 * without looking them up again.
 */
package vn.lanbevan.mobo.view;

import android.widget.TextView;

import vn.lanbevan.mobo.view.uis.ViewFeedImage;

class CountryViewHolder {
	final CountryCodeAdapter adapter;
	
	CountryViewHolder(CountryCodeAdapter countryCodeAdapter) {
		adapter = countryCodeAdapter;
	}
	
	ViewFeedImage avatar;
	TextView name;
	TextView code;
}
