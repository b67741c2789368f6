/*
 * Signs up, points the preferences at salon 2, and starts an employee sync. It then checks the
 * single employee the sync leaves in EmployeesDBM.
 */
package com.raldetor.ultrabusinesscustomer.dataproviders;

import static org.junit.Assert.assertEquals;

import com.raldetor.ultrabusinesscustomer.ServerTest;
import com.raldetor.ultrabusinesscustomer.database.EmployeesDBM;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.Employee;

import org.junit.Test;

import java.util.List;

public class EmployeesDataProviderTest extends ServerTest {

    @Test
    public void syncStoresTheSalonsEmployees() {
        signUp("9000000005");
        PreferenceManager.setSalonId(context, "2");
        EmployeesDataProvider.getInstance().syncEmployees();
        // syncEmployees hands back no result, so the test polls the database until a row appears.
        // It reads the employees only after that write has landed.
        waitFor(() -> !EmployeesDBM.getInstance(context).getAll().isEmpty());
        List<Employee> employees = EmployeesDBM.getInstance(context).getAll();
        assertEquals(1, employees.size());
        assertEquals("Kiran", employees.get(0).getFirstName());
        assertEquals("9800000004", employees.get(0).getMobileNo());
        assertEquals("Certificate in Hairdressing", employees.get(0).getEducation());
    }
}
