package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.m15.app.android.tshenbianlife.R;

public final class PromptDialogFragment extends CommonDialogFragment {

	@Override
	protected void setupConfirmButton(Button btnConfirm) {
		// Overrides the base class's button setup, so any default text or color it applies is
		// replaced here.
		btnConfirm.setText(R.string.dialog_button_i_know);
		btnConfirm.setTextColor(Color.parseColor("#ff7200"));
	}

	@Override
	public void setupContent(FrameLayout container) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View contentView = inflater.inflate(R.layout.fragment_dialog_prompt,
				null);

		container.addView(contentView);
	}

}
