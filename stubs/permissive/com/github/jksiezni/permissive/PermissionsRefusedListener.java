// Stands in for Permissive's PermissionsRefusedListener.
package com.github.jksiezni.permissive;

public interface PermissionsRefusedListener {

    void onPermissionsRefused(String[] permissions);
}
