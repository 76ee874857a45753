// Stand-in for DBFlow's BaseModel (com.raizlabs.android.dbflow.structure.BaseModel), named as its callers name it.
package com.raizlabs.android.dbflow.e;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Base of the app's table rows: saving goes through the adapter registered for the row's class.
 */
public abstract class c_2 implements i {

    @Override
    public void save() {
        FlowManager.getModelAdapter(getClass()).save(this);
    }
}
