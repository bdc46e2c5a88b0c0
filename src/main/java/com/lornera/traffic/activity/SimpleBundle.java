/*
 * Acts as an OSGi bundle activator that keeps no state. When the framework starts or stops the
 * bundle, it prints a fixed message followed by the bundle's ID to standard error.
 */
package com.lornera.traffic.activity;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class SimpleBundle implements BundleActivator{

	@Override
	public void start(BundleContext context) throws Exception {
		System.err.println("\u6d63\u72b2\u30bd\u93b4\u621e\u69f8Service demo\u93bb\u638d\u6b22,\u93b4\u621d\u51e1\u7f01\u5fd3\u60ce\u9354\u3124\u7c21 \u93b4\u6220\u6b91BundleId\u6d93\u7334\u7d30"+context.getBundle().getBundleId());
		
	}

	@Override
	public void stop(BundleContext context) {
		System.err.println("\u6d63\u72b2\u30bd\u93b4\u621e\u69f8ehl\u7459\u55db\ue576\u93bb\u638d\u6b22,\u93b4\u6223\ue586\u934b\u6ec4\ue11b\u6d5c?\u93b4\u6220\u6b91BundleId\u6d93\u7334\u7d30"+context.getBundle().getBundleId());
		
	}
}
