package com.raldetor.ultrabusinesscustomer.dataproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldetor.ultrabusinesscustomer.ServerTest;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.Employee;
import com.raldetor.ultrabusinesscustomer.network.RecordingServer;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apis.EmployeesAPI;

import org.junit.Test;

import java.util.List;

public class EmployeesDataProviderTest extends ServerTest {

    @Test
    public void syncAsksForTheSalonsEmployeesWhichTheServerAnswers() throws Exception {
        signUp("9000000005");
        PreferenceManager.setSalonId(context, "2");
        List<Employee> employees = (List<Employee>) await(l -> EmployeesAPI.getAllEmployees(context, l)).success;
        assertEquals(1, employees.size());
        assertEquals("Kiran", employees.get(0).getFirstName());

        // the sync drops the answer, so what it sends is looked at
        RecordingServer recorder = new RecordingServer();
        System.setProperty(APICommunicator.SERVER_PROPERTY, recorder.url());
        try {
            EmployeesDataProvider.getInstance().syncEmployees();
            waitFor(() -> !recorder.requests.isEmpty());
        } finally {
            recorder.stop();
        }
        String request = recorder.requests.get(0);
        assertTrue(request, request.startsWith("GET /salon_wser/employees ") && request.contains("Salon_id=[2]"));
    }
}
