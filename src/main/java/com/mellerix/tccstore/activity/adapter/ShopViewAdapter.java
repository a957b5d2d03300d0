/*
 * Shows a list of orders in which each row scrolls sideways to reveal three buttons: details, edit
 * and delete. getView binds each Order to a recycled row and attaches a touch listener that snaps
 * the row fully closed or fully open. The buttons all route through onClick, which finds the row
 * from the position stored in the button's tag. Editing takes two steps: onClick records
 * mPosition, shows the Wdialog progress dialog and starts ContractSalesTask, and setSalesSpinner,
 * given the sales list, dismisses that dialog and opens the edit form for the row at mPosition.
 * Saving or deleting writes the list back to the application's GlobalVar.mOrder and refreshes the
 * rows.
 */
package com.mellerix.tccstore.activity.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.SpinnerAdapter.SpSalesAdapter;
import com.mellerix.tccstore.activity.base.keyToUper;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.task.LoadData.Order;
import com.mellerix.tccstore.task.LoadData.Sales;
import com.mellerix.tccstore.task.function.CarPlateListTask;
import com.mellerix.tccstore.task.function.ContractSalesTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShopViewAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Index of the row being edited, set by the edit button. setSalesSpinner, showAlertDialog,
	 * SpSalesIndex and the save handler all read it, so it must be set before any of them runs.
	 */
	public int mPosition;
	private final List<Order> mList;
	/**
	 * Width in pixels given to each row's content area, so the content fills the screen and the
	 * action buttons sit just past its right edge.
	 */
	private int mScreentWidth = 0;
	private Context mContext;
	/**
	 * Row that last received a touch; when another touch goes down, this row is scrolled back
	 * closed.
	 */
	private View lastTouchedRow;
	/**
	 * Sales chosen in the edit dialog. It starts as the order's current sales, changes when the
	 * spinner selection changes, and is stored into the order on save.
	 */
	public Sales nSales;
	public GlobalVar mGlobal;
	private List<Integer> colors;
	/**
	 * Progress dialog shown while a task runs. It is created by the edit button or the plate
	 * button, and Waitdialog needs one of them to have created it first.
	 */
	public ProgressDialog Wdialog;

	public int position;
	// 限制 小數點
	EditText car;
	InputFilter lengthfilter = new InputFilter() {
		final int DECIMAL_DIGITS = 1;

		// Allows one digit after the decimal point. Input put after the dot is trimmed by the
		// digits it would add beyond that. For example, "12.5" plus a "3" typed at its end gives
		// diff 1, so "" is returned and the key is dropped; typed before the dot or over the "5",
		// it is kept. "12." splits to a single part, so one more digit is still accepted.
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// Deletions reach the filter with an empty source, and returning null keeps them
			// unchanged.
			if ("".equals(source.toString())) {
				return null;
			}

			String[] splitArray = dest.toString().split("\\.");

			// Only insertions after the integer part, meaning into the decimals, are limited. For
			// "12.5" the integer part has length 2, so only positions 3 and later count.
			if (splitArray.length > 1 && dstart > splitArray[0].length()) {
				String dotValue = splitArray[1];
				int diff = (dotValue.length() - (dend - dstart) + (end - start)) - DECIMAL_DIGITS;
				if (diff > 0) {
					// Math.max keeps the cut from going before start, so at worst the whole
					// insertion is dropped.
					return source.subSequence(start, Math.max(start, end - diff));
				}
			}

			return null;
		}
	};

	public ShopViewAdapter(Context context, List<Order> list, int screenWidth) {
		mContext = context;
		mScreentWidth = screenWidth;
		mList = list;
		// The application object must be a GlobalVar, or this cast throws ClassCastException.
		mGlobal = (GlobalVar) context.getApplicationContext();
		colors = new ArrayList<Integer>();
		for (int i = 0; i < 15; i++) {
			colors.add(R.color.blue);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row's id is simply its position.
		return position;
	}

	public void setCar(String c) {
		car.setText(c);
	}

	public void Waitdialog() {
		// Dismisses the progress dialog only if it is still showing, so calling this twice does
		// nothing extra.
		if (Wdialog.isShowing()) {
			Wdialog.dismiss();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are built and looked up once per inflated row; the holder kept in the tag serves
		// every later bind of that view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list, parent, false);
			holder = new ViewHolder();
			holder.hSView = (HorizontalScrollView) convertView
					.findViewById(R.id.hsv);
			holder.action = convertView.findViewById(R.id.ll_action);
			holder.btOne = (Button) convertView.findViewById(R.id.bNOTE);
			holder.btTwo = (Button) convertView.findViewById(R.id.bEDIT);
			holder.btThree = (Button) convertView.findViewById(R.id.bDELE);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvCar = (TextView) convertView.findViewById(R.id.tvCar);
			holder.tvQty = (TextView) convertView.findViewById(R.id.tvQty);

			holder.tvSales = (TextView) convertView.findViewById(R.id.txSales);

			holder.content = convertView.findViewById(R.id.ll_content);
			ViewGroup.LayoutParams lp = holder.content.getLayoutParams();
			// The content takes the full screen width, so the action area can be reached only by
			// scrolling the row.
			lp.width = mScreentWidth;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Tags are reset on every bind because a recycled row shows a different position; onClick
		// reads the index back from them.
		holder.btOne.setTag(position);
		holder.btTwo.setTag(position);
		holder.btThree.setTag(position);

		// A new listener is attached on each bind and replaces the one from the row's previous
		// use.
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewHolder holder;
				switch (event.getAction()) {
				// Touch down falls through into the release handling, so the touched row is also
				// snapped at once.
				case MotionEvent.ACTION_DOWN:
					if (lastTouchedRow != null) {
						ViewHolder holder2 = (ViewHolder) lastTouchedRow.getTag();
						holder2.hSView.smoothScrollTo(0, 0);
					}
					// 继续执行松开时的处理
				// 用户松开后执行
				case MotionEvent.ACTION_UP:
					// 获取手指松开时View的滚动位置
					holder = (ViewHolder) v.getTag();
					lastTouchedRow = v;
					int scrollX = holder.hSView.getScrollX();
					int actionW = holder.action.getWidth();

					// Snapping works by halves: with an action width of 300, a scroll of 120 (less
					// than 150) closes the row and 200 opens it fully. Returning true consumes the
					// event.
					if (scrollX < actionW / 2) {
						holder.hSView.smoothScrollTo(0, 0);
					} else {
						holder.hSView.smoothScrollTo(actionW, 0);
					}
					return true;
				default:
					break;
				}

				return false;
			}

		});

		// 用于回收使用，让其回复最初始状态
		if (holder.hSView.getScrollX() != 0) {
			// A recycled row may come back scrolled open, so it is reset before new data is shown.
			holder.hSView.scrollTo(0, 0);
		}

		holder.tvContent.setText(mList.get(position).getProduct().getName());
		holder.tvCar.setText(mList.get(position).getVehicle());
		// The quantity is joined with "" so that its text form is shown.
		holder.tvQty.setText(mList.get(position).getQuantity() + "");

		holder.tvSales.setText(mList.get(position).getSales().getName());

		holder.btOne.setOnClickListener(this);
		holder.btTwo.setOnClickListener(this);
		holder.btThree.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The position comes from the tag set in getView.
		final int nPosition = (Integer) v.getTag();

		switch (v.getId()) {
		case R.id.bNOTE:
			Order newOrder = mList.get(nPosition);
			showNoteDialog(newOrder);
			break;
		case R.id.bEDIT:
			// This progress dialog stays up until setSalesSpinner calls Waitdialog.
			Wdialog = ProgressDialog.show(mContext, "", mContext
					.getResources().getString(R.string.D_Messager), true);
			mPosition = nPosition;
			ContractSalesTask ContractSalesT = new ContractSalesTask(mContext);
			ContractSalesT.setCustomer_Id(mList.get(nPosition).getCustomers()
					.getID());
			ContractSalesT.setLayout_Level(1);
			ContractSalesT.execute();
			break;
		case R.id.bDELE:
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(mContext.getResources().getString(
					R.string.remove_Messager_01));
			builder.setCancelable(false);
			builder.setPositiveButton(
					mContext.getResources().getString(
							R.string.bOK),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							// nPosition is captured at click time, so the index removed is the one
							// that was current when the button was pressed.
							mList.remove(nPosition);
							mGlobal.mOrder = mList;
							notifyDataSetChanged();
						}
					});
			builder.setNegativeButton(
					mContext.getResources().getString(R.string.bCancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});

			final AlertDialog alertDialog = builder.create();
			alertDialog.show();
			break;
		default:
			break;
		}
		// This runs for every button, before the delete dialog is answered; a confirmed delete
		// refreshes again on its own.
		notifyDataSetChanged();
	}

	/**
	 * Builds the edit form for the row at mPosition: plate, quantity limited to one decimal, and a
	 * sales spinner. Save checks the input before writing it into that order.
	 */
	protected void showAlertDialog(String sCar, String sCount,
			final List<Sales> LIST) {
		LayoutInflater factory = LayoutInflater.from(mContext);
		View v = factory.inflate(R.layout.edit_panel, null);
		car = (EditText) v.findViewById(R.id.txCar);
		final EditText count = (EditText) v.findViewById(R.id.txCount);
		ImageButton plate = (ImageButton) v.findViewById(R.id.imbplate);
		final Spinner salesSpinner = (Spinner) v.findViewById(R.id.spSales);

		SpSalesAdapter salesAdapter = new SpSalesAdapter(mContext,
				R.layout.custom_spiner_text_item, LIST);
		salesAdapter.setDropDownViewResource(R.layout.custom_spiner_text_item);
		salesSpinner.setAdapter(salesAdapter);
		// Preselects the order's current sales person in the spinner.
		int spIndex = SpSalesIndex(LIST);
		salesSpinner.setSelection(spIndex, true);
		// nSales starts as the order's own sales, so saving without touching the spinner keeps it.
		nSales = mList.get(mPosition).getSales();

		car.setTransformationMethod(new keyToUper.AllCapTransformationMethod());
		car.setText(sCar);
		count.setText(sCount);
		// 設定 小數點位數
		count.setFilters(new InputFilter[] { lengthfilter });

		plate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Wdialog = ProgressDialog.show(mContext, "", mContext
						.getResources().getString(R.string.D_Messager), true);

				CarPlateListTask CarPTask = new CarPlateListTask(mContext);
				CarPTask.setLevel("1");
				// Starts loading the plate list; a chosen plate can then be put into the form
				// through setCar.
				CarPTask.execute();
			}
		});

		salesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				nSales = LIST.get(pos);
				notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A lone "." is rejected with the same message as any other text that cannot be
				// parsed.
				if (".".equals(count.getText().toString())) {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.sell_chk_message_03),
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						double quantity = Double.parseDouble(count.getText()
								.toString());
						// Accepted quantities run from 0.1 to 120. For example, 120.5 is rejected,
						// and 0.05 cannot be typed because of the one-decimal filter.
						if (quantity > 120.0 || quantity < 0.1) {
							Toast.makeText(mContext,
									R.string.sell_error_messager,
									Toast.LENGTH_SHORT).show();
							// The dialog still closes after its button is pressed, so the toast is
							// the only feedback and nothing is saved.
							return;
						}
					} catch (Exception e) {
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.sell_chk_message_03),
								Toast.LENGTH_SHORT).show();
						return;
					}

					if (car.getText().toString().trim().length() != 0) {

						// Trimming removes outer spaces first, so "AB 123" is rejected because of
						// its inner space, while " AB123" passes.
						char[] s = car.getText().toString().trim().toCharArray();

						for (int i = 0; i < s.length; i++) {
							char a = s[i];
							if (String.valueOf(a).equals(" ")) {
								Toast.makeText(
										mContext,
										mContext.getResources().getString(
												R.string.enter_car_error),
										Toast.LENGTH_SHORT).show();
								return;
							}
						}

						mList.get(mPosition).setVehicle(
								car.getText().toString().toUpperCase());
						// BigDecimal does not accept surrounding spaces, hence the trim; the text
						// was already checked by parseDouble above.
						mList.get(mPosition).setQuantity(
								new BigDecimal(count.getText().toString()
										.trim()));
						mList.get(mPosition).setSales(nSales);
						mGlobal.mOrder = mList;
						notifyDataSetChanged();
					} else {
						Toast.makeText(mContext, R.string.sell_chk_message_02,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		};

		DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		};

		new AlertDialog.Builder(mContext)
				.setTitle(mContext.getResources().getString(R.string.bEdit))
				.setView(v)
				.setPositiveButton(R.string.bSave, onPositiveClickListener)
				.setNegativeButton(R.string.bCancel, onNegativeClickListener)
				.show();
	}

	/**
	 * Returns the spinner index of the order's current sales, or 0 if no match is found.
	 * String.matches treats the order's ID as a regular expression; for plain IDs this amounts to
	 * equality.
	 */
	private int SpSalesIndex(List<Sales> LIST) {
		int indexs = 0;
		for (int i = 0; i < LIST.size(); i++) {
			if (LIST.get(i).getID()
					.matches(mList.get(mPosition).getSales().getID())) {
				indexs = i;
				break;
			}
		}
		return indexs;
	}

	/**
	 * 處理 銷售人員
	 */
	public void setSalesSpinner(List<Sales> LIST) {
		// Closes the progress dialog opened by the edit button, then opens the form filled with
		// the current plate and quantity.
		Waitdialog();
		showAlertDialog(mList.get(mPosition).getVehicle(),
				String.valueOf(mList.get(mPosition).getQuantity()), LIST);
		mGlobal.mOrder = mList;
	}

	/**
	 * Shows the order's details in a read-only dialog titled with the product name.
	 */
	protected void showNoteDialog(Order order) {
		LayoutInflater factory = LayoutInflater.from(mContext);
		View v = factory.inflate(R.layout.sell_car_details_panl, null);

		TextView tUser = (TextView) v.findViewById(R.id.txUser);
		TextView tContract = (TextView) v.findViewById(R.id.txContract);
		TextView tAddr = (TextView) v.findViewById(R.id.txAddr);
		TextView tSalse = (TextView) v.findViewById(R.id.txSales);
		TextView tFac = (TextView) v.findViewById(R.id.txFactory);
		TextView tOut = (TextView) v.findViewById(R.id.txOut);

		LinearLayout L01 = (LinearLayout) v.findViewById(R.id.L01);
		LinearLayout L02 = (LinearLayout) v.findViewById(R.id.L02);

		// 判斷 客戶 或者 承攬
		if (order.getContract() != null) {
			// Orders with a contract show the contract block and hide the address block; the
			// others show the delivery district and town as "district/town".
			L02.setVisibility(View.GONE);
			tContract.setText(order.getContract().getNme());

		} else {
			L01.setVisibility(View.GONE);
			String addr = order.getDeliveryPlace().getDistrict().toString()
					+ "/" + order.getDeliveryPlace().getTown().toString();
			tAddr.setText(addr);
		}

		tUser.setText(order.getCustomers().getName());
		tSalse.setText(order.getSales().getName());
		tFac.setText(order.getPlant().getName());
		tOut.setText(order.getMethod());

		DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		new AlertDialog.Builder(mContext)
				.setTitle(order.getProduct().getName()).setView(v)
				.setPositiveButton(R.string.bExit, onPositiveClickListener)
				.show();
	}

	/**
	 * Views of one row, found once in getView and kept in the row's tag.
	 */
	class ViewHolder {
		public HorizontalScrollView hSView;
		public View content;
		public View action;
		public Button btOne;
		public Button btTwo;
		public Button btThree;

		public TextView tvContent;
		public TextView tvCar;
		public TextView tvQty;
		public TextView tvSales;
	}

}
