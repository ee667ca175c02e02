/*
 * Shows the delivery address for an order being placed and lets the user pick or add one. On
 * resume it loads the remembered address from the local store. If that fails it falls back to the
 * default, and then to a restored default. With no stored addresses it shows the add button and
 * opens the edit dialog. A picked or newly saved address is shown and its id is written to the
 * shared order submit cache, so the next resume loads the same choice. The views are looked up in
 * onActivityCreated, which runs before onResume and before any click.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.database.AddressDao;
import cn.m15.app.android.tshenbianlife.entity.Address;
import cn.m15.app.android.tshenbianlife.entity.OrderSubmitCache;
import cn.m15.app.android.tshenbianlife.ui.activity.AddressSelectActivity;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.AddressEditDialogFragment;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.DialogCallback;

public final class AddressPickerFragment extends ActionBarFragment
  implements View.OnClickListener, DialogCallback
{
  private TextView addressDetailView;
  private Button addPlaceButton;
  private TextView labelView;
  private TextView nameView;
  private View selectView;

  private void showAddressDialog()
  {
    // This fragment is passed as the dialog's callback, so the dialog reports back through
    // onResult and onDismissed.
    AddressEditDialogFragment.showNew(getActivity(), this);
  }

  public final void showAddressSelector()
  {
    // Swaps the add button for the selector once at least one address exists.
    this.selectView.setVisibility(View.VISIBLE);
    this.addPlaceButton.setVisibility(View.GONE);
  }

  @Override
  public final void onResult(int addressId, String nick, String phone, String address)
  {
    // Dialog values are copied into a form and saved asynchronously. On success, AddressCallback
    // reveals the selector and shows the returned address.
    AddressForm form = new AddressForm();
    form.nick = nick;
    form.phone = phone;
    form.address = address;
    new AddressSaveTask(getActivity(), new AddressCallback(this)).setParams(form).execute();
  }

  @Override
  public final void onDismissed(DialogFragment paramDialogFragment)
  {
    AddressEditDialogFragment.dismissFrom(getActivity());
  }

  public final void showAddress(Address paramAddress)
  {
    // A null address, for example when even the restored default is missing, leaves both the views
    // and the cache unchanged.
    if (paramAddress != null)
    {
      OrderSubmitCache localOrderSubmitCache = OrderSubmitCache.getInstance();
      // Storing the id here lets onResume reload this same address later.
      localOrderSubmitCache.setAddressId(paramAddress.addressId);
      localOrderSubmitCache.save();
      // The phone label is hidden when the address has no phone, so no empty line shows.
      if (TextUtils.isEmpty(paramAddress.phone))
      {
        this.labelView.setVisibility(View.GONE);
      }
      else
      {
        this.labelView.setVisibility(View.VISIBLE);
        this.labelView.setText(paramAddress.phone);
      }
      this.addressDetailView.setText(paramAddress.address);
      this.nameView.setText(paramAddress.nick);
    }
  }

  @Override
  public final void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    Activity localActivity = getActivity();
    // Views are found through the activity rather than through this fragment's root view.
    this.selectView = localActivity.findViewById(R.id.layout_address_selector);
    this.addPlaceButton = ((Button)localActivity.findViewById(R.id.btn_add_address));
    this.selectView.setOnClickListener(this);
    this.addPlaceButton.setOnClickListener(this);
    this.labelView = ((TextView)localActivity.findViewById(R.id.tv_address_label));
    this.nameView = ((TextView)localActivity.findViewById(R.id.tv_address_name));
    this.addressDetailView = ((TextView)localActivity.findViewById(R.id.tv_address_detail));
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 0 is the selector started in onClick.
    if ((requestCode == 0) && (resultCode == Activity.RESULT_OK))
      showAddress((Address)data.getParcelableExtra("address"));
  }

  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.btn_add_address:
      // Logs the tap before opening the new-address dialog.
      Analytics.with(getActivity(), "PlaceOrder").event("PlaceOrder", "ClickAddPlace").send();
      showAddressDialog();
      break;
    case R.id.layout_address_selector:
      Intent localIntent = new Intent();
      localIntent.setClass(getActivity(), AddressSelectActivity.class);
      startActivityForResult(localIntent, 0);
      break;
    default:
      break;
    }
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return paramLayoutInflater.inflate(R.layout.fragment_address_picker, null);
  }

  @Override
  public final void onPause()
  {
    super.onPause();
    // Closes any open edit dialog so it does not outlive the paused screen. onResume opens it
    // again if there are still no addresses.
    AddressEditDialogFragment.dismissFrom(getActivity());
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    if (AddressDao.hasAddresses())
    {
      showAddressSelector();
      // Lookup order is the cached id first, then the stored default, then a default rebuilt by
      // restoreDefaultAddress.
      Address localAddress = AddressDao.getAddressById(OrderSubmitCache.getInstance().getAddressId());
      if (localAddress == null)
      {
        localAddress = AddressDao.getDefaultAddress();
        if (localAddress == null)
        {
          AddressDao.restoreDefaultAddress();
          localAddress = AddressDao.getDefaultAddress();
        }
      }
      showAddress(localAddress);
      return;
    }
    // With no addresses, the selector is hidden, the add button is shown and the dialog opens
    // straight away.
    this.selectView.setVisibility(View.GONE);
    this.addPlaceButton.setVisibility(View.VISIBLE);
    showAddressDialog();
  }
}
