// Stand-in for the hololo tutorial library's PermissionStep: a Step that asks for its permissions when shown.
package com.hololo.tutorial.library;

public class PermissionStep extends Step {
    public String[] permissions;
}
