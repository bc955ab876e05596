/*
 * Presents a list of strings as an Android Spinner inside the SKMUI layer. Each constructor builds
 * the ArrayAdapter on the calling thread. The Spinner, its listener and its registration through
 * setImpl are created in a runnable posted to the UI thread, so mSpinner stays null until that
 * runnable runs. Later edits to items, selection and enabled state are also posted to the UI
 * thread, while getSelectedIndex and getSelectedItem read the Spinner directly. When an entry is
 * chosen, the listener passes the chosen string and its position to the callback set with
 * setCallback.
 */
package jp.ne.valrevex.util.andr_applet;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class SKMSelectBox extends SKMUI {

	/**
	 * Created on the UI thread after construction returns; null before then.
	 */
	protected Spinner mSpinner;
	protected ArrayAdapter<String> mAdapter;

	/**
	 * Notified on each item selection; when null, selections are ignored.
	 */
	protected SelectCallback mCallback;

	/**
	 * Layout ids are kept so setItems can build a replacement adapter with the same item and
	 * drop-down layouts.
	 */
	protected int mSpinnerItemLayoutId;
	protected int mDropdownItemLayoutId;

	public SKMSelectBox() {
		this(R.layout.custom_spinner_item,
				R.layout.custom_spinner_dropdown_item);
	}

	public SKMSelectBox(int spinnerItemLayoutId, int dropDownItemLayoutId) {
		mSpinnerItemLayoutId = spinnerItemLayoutId;
		mDropdownItemLayoutId = dropDownItemLayoutId;
		this.setXY(-100, -100);

		mAdapter = new ArrayAdapter<String>(
				SKM.getManager().getContext(), spinnerItemLayoutId);
		mAdapter.setDropDownViewResource(dropDownItemLayoutId);

		// Android views are created on the UI thread, so the constructor can return before the
		// Spinner exists.
		SKM.getManager().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSpinner = new Spinner(SKM.getManager().getContext());
				mSpinner.setAdapter(mAdapter);
				mSpinner.setBackgroundResource(R.drawable.dropdown_style);

				mSpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								if (mCallback != null) {
									mCallback.selected(
											(String) mSpinner.getSelectedItem(),
											mSpinner.getSelectedItemPosition());
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}

						});

				setImpl(mSpinner);
			}
		});
	}

	public SKMSelectBox(String[] items) {
		this(items,
				R.layout.custom_spinner_item,
				R.layout.custom_spinner_dropdown_item);
	}

	public SKMSelectBox(String[] items, int spinnerItemLayoutId, int dropDownItemLayoutId) {
		init(items, spinnerItemLayoutId, dropDownItemLayoutId);
	}

	public SKMSelectBox(SKMArray<String> items) {
		this(items,
				R.layout.custom_spinner_item,
				R.layout.custom_spinner_dropdown_item);
	}

	public SKMSelectBox(SKMArray<String> items,
			int spinnerItemLayoutId, int dropDownItemLayoutId) {
		// Copies the SKMArray into a plain array by index so both array-taking constructors share
		// init.
		String[] array = new String[items.size()];
		for (int i = items.size() - 1; i >= 0; i--) {
			array[i] = items.get(i);
		}

		init(array, spinnerItemLayoutId, dropDownItemLayoutId);
	}

	private void init(String[] items, int spinnerItemLayoutId, int dropDownItemLayoutId) {
		mSpinnerItemLayoutId = spinnerItemLayoutId;
		mDropdownItemLayoutId = dropDownItemLayoutId;
		this.setXY(-100, -100);

		List<String> list = new ArrayList<String>();
		for (int i = 0; i < items.length; i++) {
			list.add(items[i]);
		}

		mAdapter = new ArrayAdapter<String>(
				SKM.getManager().getContext(),
				spinnerItemLayoutId, list);

		mAdapter.setDropDownViewResource(dropDownItemLayoutId);

		SKM.getManager().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSpinner = new Spinner(SKM.getManager().getContext());
				mSpinner.setAdapter(mAdapter);
				mSpinner.setBackgroundResource(R.drawable.dropdown_style);
				// Unlike the constructor that starts with an empty list, this path also clears the
				// Spinner's padding.
				mSpinner.setPadding(0, 0, 0, 0);

				mSpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								if (mCallback != null) {
									mCallback.selected(
											(String) mSpinner.getSelectedItem(),
											mSpinner.getSelectedItemPosition());
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}

						});

				setImpl(mSpinner);
			}
		});
	}

	/**
	 * Adapter changes are posted to the UI thread, where ArrayAdapter also refreshes the attached
	 * Spinner.
	 */
	public void addItem(final String item) {
		SKM.getManager().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdapter.add(item);
			}
		});
	}

	public void setItems(String[] items) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < items.length; i++) {
			list.add(items[i]);
		}

		// A fresh adapter replaces the old one instead of being edited in place. The field is
		// swapped at once on this thread, while the Spinner picks up the new adapter on the UI
		// thread.
		mAdapter = new ArrayAdapter<String>(
				SKM.getManager().getContext(), mSpinnerItemLayoutId, list);
		mAdapter.setDropDownViewResource(mDropdownItemLayoutId);

		SKM.getManager().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSpinner.setAdapter(mAdapter);
			}
		});
	}

	public void removeItem(final String item) {
		SKM.getManager().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Removes the first entry equal to item; nothing changes when no entry matches.
				mAdapter.remove(item);

			}
		});
	}

	public void removeAllItems() {
		SKM.getManager().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdapter.clear();

			}
		});

	}

	@Override
	public boolean setEnabled(final boolean enabled) {
		// The change is judged against the state before the posted update, and is false while the
		// Spinner does not exist yet.
		final boolean isChanged = (mSpinner != null)
				&& (enabled != mSpinner.isEnabled());

		SKM.getManager().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSpinner.setEnabled(enabled);

			}
		});

		return isChanged;
	}

	public int getSelectedIndex() {
		// Reads the Spinner directly, so the constructor's posted runnable must already have run.
		return mSpinner.getSelectedItemPosition();
	}

	public String getSelectedItem() {
		return (String) mSpinner.getSelectedItem();

	}

	public void select(final int index) {
		SKM.getManager().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				mSpinner.setSelection(index);

			}
		});
	}

	public void selectItem(final String item) {
		SKM.getManager().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				int size = mAdapter.getCount();
				for (int i = 0; i < size; i++) {
					// Selects the first entry equal to item; if none matches, the selection stays
					// as it was.
					if (mAdapter.getItem(i).equals(item)) {
						mSpinner.setSelection(i);
						break;
					}
				}
			}
		});
	}

	public Spinner getSpinner() {
		return mSpinner;
	}

	public void setCallback(SelectCallback callback) {
		mCallback = callback;
	}

	public void setFont(SKMFont font) {
		//do nothing
	}

	public static void setDefaultFont(SKMFont font) {
	}
}
