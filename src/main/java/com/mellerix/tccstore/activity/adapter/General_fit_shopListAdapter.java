/*
 * List adapter for shops: each ui_shop_fit_item row gets the name, the address and a photo loaded
 * by UrlImageViewHelper, with R.mipmap.placeholder as the default drawable.
 */
package com.mellerix.tccstore.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.mellerix.tccstore.R;
import com.mellerix.tccstore.task.LoadData.Partners;
import com.mellerix.tccstore.task.Parament.CenterWebservice;

import java.util.List;

/**
 * 專賣店清單：每列顯示店名、地址與店面照片（相對網址前面加上圖片伺服器位址）
 */
public class General_fit_shopListAdapter extends ArrayAdapter<Partners> {

	public General_fit_shopListAdapter(Context context, List<Partners> items) {
		// txShopName is passed as the text field so ArrayAdapter can bind the row; the code below
		// then overwrites it.
		super(context, R.layout.ui_shop_fit_item, R.id.txShopName, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		Partners item = getItem(position);
		((TextView) view.findViewById(R.id.txShopName)).setText(item.getName());
		((TextView) view.findViewById(R.id.txShopAddress)).setText(item.getAddress());
		String url = item.getImageUrl();
		// Absolute http or https URLs are kept, and any other value is treated as relative, so
		// "shop/1.jpg" becomes the picture server base followed by "shop/1.jpg".
		if (!url.startsWith("http:") && !url.startsWith("https:")) {
			url = CenterWebservice.getInstance().getPicUrl() + url;
		}
		UrlImageViewHelper.setUrlDrawable((ImageView) view.findViewById(R.id.imShop), url, R.mipmap.placeholder);
		return view;
	}
}
