/*
 * Fills in and submits a partner shop form by chaining background tasks through handleMessage.
 * Each success message fills part of the form and starts the next load: shop data (edit only),
 * then products, then provinces, with cities and districts loaded as spinner rows are picked.
 * setPack must be called before onCreateView, because onCreateView alone chooses between edit and
 * apply from mPack. mPartner is the one model shared by every step: loaded values arrive in it,
 * its province, city and district choose the starting spinner rows, and onClick overwrites its
 * editable fields before sending it. The dialog field holds the latest wait dialog, which the
 * result handlers close.
 */
package com.mellerix.tccstore.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.SpinnerAdapter.SpGeneraListAdapter;
import com.mellerix.tccstore.activity.base.RootFragment;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.LoadData.AllProduct;
import com.mellerix.tccstore.task.LoadData.Area;
import com.mellerix.tccstore.task.LoadData.GProduct;
import com.mellerix.tccstore.task.LoadData.PartnerFormat;
import com.mellerix.tccstore.task.LoadData.Partners;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.function.GeneralTccPartnerTask;
import com.mellerix.tccstore.task.function.PartnerAddressTask;
import com.mellerix.tccstore.task.function.PartnerProductItemTask;
import com.mellerix.tccstore.task.function.TccPartnerEditTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的專賣店申請／修改表單。setPack(null) 為申請，帶入我的專賣店清單則修改第一家：先讀取專賣店資料，
 * 兩種模式都再讀取可販售的商品，接著是省、市、區選單。照片由相機寫入 pic 檔，儲存時連同 info 一起送出。
 */
public class ui_partner_two_Fragment extends RootFragment implements View.OnClickListener {

	/**
	 * Only the first shop is used; null or empty means apply mode.
	 */
	private List<Partners> mPack;
	/**
	 * Starts empty, so apply mode has no region or goods to preselect. In edit mode it is replaced
	 * by the loaded shop, so fields the form never sets, such as id and imageUrl, keep their
	 * loaded values when sent.
	 */
	private PartnerFormat mPartner = new PartnerFormat();
	/**
	 * Row i of lvGoods is mGoods.get(i); save maps checked rows back through this order.
	 */
	private List<GProduct> mGoods;
	/**
	 * Stays null until a picture is requested, and TccPartnerEditTask then gets null.
	 */
	private Uri mPic;
	private EditText etName, etContact, etPhone, etTown, etAddress;
	private Spinner Province, City, Area;
	private ListView lvGoods;
	public ProgressDialog dialog;

	public void setPack(List<Partners> pack) {
		mPack = pack;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ui_partner_two, container, false);
		etName = (EditText) v.findViewById(R.id.etName);
		etContact = (EditText) v.findViewById(R.id.etContact);
		etPhone = (EditText) v.findViewById(R.id.etPhone);
		etTown = (EditText) v.findViewById(R.id.etTown);
		etAddress = (EditText) v.findViewById(R.id.etAddress);
		Province = (Spinner) v.findViewById(R.id.spProvince);
		City = (Spinner) v.findViewById(R.id.spCity);
		Area = (Spinner) v.findViewById(R.id.spArea);
		lvGoods = (ListView) v.findViewById(R.id.lvGoods);
		v.findViewById(R.id.bPicture).setOnClickListener(this);
		v.findViewById(R.id.bSave).setOnClickListener(this);

		// This wait stays open through the shop and product loads and is first closed by
		// Partner_Area_Prov.
		dialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
		if (mPack != null && mPack.size() > 0) {
			// Edit mode: the shop arrives as Partner_SUCCESS, which then starts the product load.
			// Apply mode goes straight to products.
			GeneralTccPartnerTask task = new GeneralTccPartnerTask(getActivity());
			task.setPartner(mPack.get(0).getId());
			task.execute();
		} else {
			new PartnerProductItemTask(getActivity()).execute();
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bPicture:
			// 相機經由 FileProvider 把照片寫到這個檔案；舊照片先刪除，沒拍照就不送 pic
			File file = new File(getActivity().getFilesDir(), "partner.jpg");
			file.delete();
			startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
					.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.mellerix.tccstore.photos", file)));
			// The Uri is posted as soon as the camera is started, before it returns. It is the
			// file's own path Uri, while the camera is given a FileProvider content Uri for the
			// same file.
			UIHandler.getInstance().obtainMessage(UICommand.Take_picture, Uri.fromFile(file)).sendToTarget();
			break;
		case R.id.bSave:
			// Save reads the form as it is now. A spinner whose adapter was cleared by a change
			// one level up gives "" through selected().
			dialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
			mPartner.setName(etName.getText().toString());
			mPartner.setContact(etContact.getText().toString());
			mPartner.setPhone(etPhone.getText().toString());
			mPartner.setProvince(selected(Province));
			mPartner.setCity(selected(City));
			mPartner.setDistrict(selected(Area));
			mPartner.setTown(etTown.getText().toString());
			mPartner.setAddress(etAddress.getText().toString());
			List<GProduct> chosen = new ArrayList<GProduct>();
			// With mGoods still null, as when the product load failed, the goods list is sent
			// empty and lvGoods is never read.
			for (int i = 0; mGoods != null && i < mGoods.size(); i++) {
				if (lvGoods.isItemChecked(i)) {
					chosen.add(mGoods.get(i));
				}
			}
			mPartner.setGoodsList(chosen);
			TccPartnerEditTask task = new TccPartnerEditTask(getActivity());
			task.setPartner(mPartner);
			task.setPic(mPic);
			task.execute();
			break;
		}
	}

	private static String selected(Spinner spinner) {
		// getSelectedItem is null when the spinner has no adapter, which gives "". Otherwise the
		// row's own text is returned, the last row included.
		Area area = (Area) spinner.getSelectedItem();
		return area == null ? "" : area.getArea();
	}

	/** 顯示一層地區（最後一項是「未選」），停在專賣店原本的地區；選了實際地區就讀取下一層 */
	private void AddressShow(Spinner spinner, final List<Area> list, String current, final String next) {
		SpGeneraListAdapter adapter = new SpGeneraListAdapter(getActivity(), R.layout.custom_spiner_text_item, list);
		adapter.setDropDownViewResource(R.layout.custom_spiner_text_item);
		spinner.setAdapter(adapter);
		// Defaults to the last row and moves to the first row whose text equals current; the loop
		// bound shrinks to i on a match, so the loop stops there. E.g. [A, B, last] with current
		// B: i=1 matches, selection=1, and i=2 < 1 ends the loop. A current that matches no row
		// leaves 2.
		int selection = list.size() - 1;
		for (int i = 0; i < selection; i++) {
			if (list.get(i).getArea().equals(current)) {
				selection = i;
			}
		}
		spinner.setSelection(selection);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 上層改變時清空下層
				if (next != null) {
					// next is "1" only for the province spinner, "2" for the city and null for the
					// district. So a province change clears city and district, a city change
					// clears only district, and a district change clears nothing.
					Area.setAdapter(null);
					if (next.equals("1")) {
						City.setAdapter(null);
					}
				}
				// The last row loads nothing and leaves the lower levels empty. Any other row
				// opens a wait, which the matching Partner_Area_City or Partner_Area_Dist message
				// closes.
				if (next != null && position < list.size() - 1) {
					dialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.D_Messager), true);
					PartnerAddressTask task = new PartnerAddressTask(getActivity());
					// "1" asks for the cities of the chosen province; "2" asks for its districts
					// and also sends the chosen city.
					task.setIndex(next);
					task.setProvince(selected(Province));
					if (next.equals("2")) {
						task.setCity(selected(City));
					}
					task.execute();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public boolean handleMessage(UICommand command, Message msg) {
		// Returns true for each command handled here and false for any other.
		switch (command) {
		case Partner_SUCCESS:
			// Replaces the whole model, so the loaded province, city, district and goods become
			// what the later steps preselect.
			mPartner = (PartnerFormat) msg.obj;
			etName.setText(mPartner.getName());
			etContact.setText(mPartner.getContact());
			etPhone.setText(mPartner.getPhone());
			etTown.setText(mPartner.getTown());
			etAddress.setText(mPartner.getAddress());
			// Products load only after the shop, so the check below can read the loaded goodsList.
			new PartnerProductItemTask(getActivity()).execute();
			break;
		case PartnerProduct_SUCCESS:
			mGoods = ((AllProduct) msg.obj).getGoodsList();
			List<String> names = new ArrayList<String>();
			for (GProduct goods : mGoods) {
				names.add(goods.getName());
			}
			lvGoods.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
			// Rows are matched by name: every product whose name equals a sold product's name is
			// checked, so two products with the same name are both checked. In apply mode
			// goodsList is null and nothing is checked.
			for (int i = 0; mPartner.getGoodsList() != null && i < names.size(); i++) {
				for (GProduct sold : mPartner.getGoodsList()) {
					if (sold.getName().equals(names.get(i))) {
						lvGoods.setItemChecked(i, true);
					}
				}
			}
			PartnerAddressTask task = new PartnerAddressTask(getActivity());
			// "0" loads the provinces; picks in the province spinner drive the remaining levels.
			task.setIndex("0");
			task.execute();
			break;
		case Partner_Area_Prov:
			AddressShow(Province, (List<Area>) msg.obj, mPartner.getProvince(), "1");
			dialog.dismiss();
			break;
		case Partner_Area_City:
			AddressShow(City, (List<Area>) msg.obj, mPartner.getCity(), "2");
			dialog.dismiss();
			break;
		case Partner_Area_Dist:
			AddressShow(Area, (List<Area>) msg.obj, mPartner.getDistrict(), null);
			dialog.dismiss();
			break;
		case Take_picture:
			mPic = (Uri) msg.obj;
			break;
		case PartnerInFO_SAVE_SUCCESS:
			dialog.dismiss();
			Toast.makeText(getActivity(), R.string.partner_saved, Toast.LENGTH_SHORT).show();
			// After a save the screen below is shown again; on failure the form stays open for
			// another try.
			getFragmentManager().popBackStack();
			break;
		case PartnerInFO_SAVE_FAILED:
			dialog.dismiss();
			Toast.makeText(getActivity(), R.string.partner_save_failed, Toast.LENGTH_SHORT).show();
			break;
		case Approve_Timeout:
			dialog.dismiss();
			ClearApprove();
			break;
		case Partner_FAILED:
		case NODATA:
		case Net_Status_FAILED:
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case DATAERR:
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// DATAERR carries its message text in msg.obj, and that text is shown as it is.
			Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		default:
			return false;
		}
		return true;
	}
}
