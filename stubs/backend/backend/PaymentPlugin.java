/*
 * Payment plug-in stand-in (billing). The real plug-in holds the app's payment permission, takes the
 * app's "com.lornera.broadcast", lets the user pay, and then starts SashierSuccessActivity. This
 * receiver answers unpaid: the order stays unpaid. Only a test's own call to setPaying(true) makes it
 * pay: then it reads the order from the "status" extra ("orderId,office"), marks that order paid at
 * the backend stand-in and starts SashierSuccessActivity.
 */
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lornera.traffic.activity.DetermineThePaymentActivity;
import com.lornera.traffic.activity.SashierSuccessActivity;

public class PaymentPlugin extends BroadcastReceiver {
	public static final String ACTION = "com.lornera.broadcast";
	private final BackendServer backend;
	private boolean paying;
	/** How many payment requests the app has sent. */
	public int requests;

	public PaymentPlugin(BackendServer backend) {
		this.backend = backend;
	}

	/** Registers the plug-in for the app's payment broadcast, holding the permission that the broadcast asks for. */
	public static PaymentPlugin register(Context context, BackendServer backend) {
		shadowOf((Application) context.getApplicationContext()).grantPermissions(DetermineThePaymentActivity.PAY_PERMISSION);
		PaymentPlugin plugin = new PaymentPlugin(backend);
		context.registerReceiver(plugin, new IntentFilter(ACTION));
		return plugin;
	}

	public void setPaying(boolean paying) {
		this.paying = paying;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		requests++;
		if (!paying) {
			return;
		}
		backend.pay(intent.getStringExtra("status").split(",")[0]);
		context.startActivity(new Intent(context, SashierSuccessActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
