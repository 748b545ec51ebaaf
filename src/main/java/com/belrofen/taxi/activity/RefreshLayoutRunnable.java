package com.belrofen.taxi.activity;

// Re-sets the address text and refreshes the bottom options layout
class RefreshLayoutRunnable implements Runnable
{

	final ActSearchPlace activity;

	RefreshLayoutRunnable(ActSearchPlace activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// Re-setting identical text still fires any attached TextWatcher and its visibility logic.
		activity.edtDireccion.setText(activity.edtDireccion.getText().toString());
		activity.cvBottomOptions.invalidate();
		activity.cvBottomOptions.requestLayout();
	}

}
