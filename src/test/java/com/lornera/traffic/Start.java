package com.lornera.traffic;

import android.widget.Button;
import android.widget.TextView;

import com.lornera.traffic.activity.TrafficFinesActivity;
import com.lornera.traffic.common.Utility;
import com.lornera.traffic.domain.AddUserBen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: under Robolectric, the host here, it starts the backend stand-in, makes the network
 * available, starts the home screen with the host's extras of a driver of the data file, lets the
 * sign-in reply arrive and prints what the screen shows. Run it with mvn -B test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		// run asserts nothing. It prints the home screen's title, its four buttons and the
		// signed-in account to standard output.
		Host.start();
		TrafficFinesActivity home = Host.signIn(Host.PHONE, Host.ZHANG);
		System.out.println("screen: " + ((TextView) home.findViewById(R.id.common_title_text)).getText());
		for (int id : new int[] { R.id.btn_traffic_law, R.id.btn_motor_vehicle_illegal, R.id.btn_Search, R.id.btn_illage_Search }) {
			System.out.println("  [" + ((Button) home.findViewById(id)).getText() + "]");
		}
		AddUserBen.AddUserBenContent user = Utility.getCurrentAccount(home).getContent();
		System.out.println("signed in: user " + user.getUSER_ID() + " " + user.getNAME() + " " + user.getTELEPHONE());
	}
}
