/*
 * Downloads the employee list when the device is online and saves it through the EmployeesDBM
 * singleton, with no caller listener and no offline fallback.
 */
package com.raldetor.ultrabusinesscustomer.dataproviders;

import android.content.Context;

import com.raldetor.ultrabusinesscustomer.app.SalonMgmtUserApp;
import com.raldetor.ultrabusinesscustomer.database.EmployeesDBM;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.Employee;
import com.raldetor.ultrabusinesscustomer.network.apis.EmployeesAPI;
import com.raldetor.ultrabusinesscustomer.network.reachability.Reachability;

import java.util.List;

public class EmployeesDataProvider {

    private static EmployeesDataProvider sharedInstance;

    private Context mContext;

    private EmployeesDataProvider() {
        mContext = SalonMgmtUserApp.getContext();
    }

    /**
     * Creates the one shared instance on the first call.
     */
    public static EmployeesDataProvider getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new EmployeesDataProvider();
        }
        return sharedInstance;
    }

    /**
     * Takes no listener. The fetched employees are stored through EmployeesDBM; a failure is
     * dropped, and offline nothing happens.
     */
    public void syncEmployees() {

        if (Reachability.isNetworkAvailable(mContext)) {

            EmployeesAPI.getAllEmployees(mContext, new ResponseStatusListener() {
                @Override
                public void onRequestSuccess(Object object) {
                    // A null reply is ignored the same way as a failure, leaving the stored
                    // employees untouched.
                    if (object != null) {
                        @SuppressWarnings("unchecked")
                        List<Employee> employees = (List<Employee>) object;
                        // Unlike the other providers, no clear runs before saving; whether old
                        // rows remain depends on EmployeesDBM.saveAll.
                        EmployeesDBM.getInstance(mContext).saveAll(employees);
                    }
                }

                @Override
                public void onRequestFailure(int errorCode, Object object) {

                }
            });
        }
    }
}
