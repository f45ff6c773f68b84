/*
 * Supplies Java8Module to Cayenne's server module loading: module() builds a new instance on each
 * call, moduleType() names its class, and overrides() replaces no other module.
 */
package org.apache.cayenne.java8;

import java.util.Collection;
import java.util.Collections;

import org.apache.cayenne.configuration.server.CayenneServerModuleProvider;
import org.apache.cayenne.di.Module;

public class Java8ServerModuleProvider implements CayenneServerModuleProvider {
	public Module module() {
		return new Java8Module();
	}

	public Class<? extends Module> moduleType() {
		return Java8Module.class;
	}

	public Collection<Class<? extends Module>> overrides() {
		return Collections.emptyList();
	}
}
