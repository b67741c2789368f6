package com.raldetor.ultrabusinesscustomer.model.response;

import com.raldetor.ultrabusinesscustomer.model.Employee;

import java.util.List;

/**
 * Answer of the employees page: the salon's employees under the key employees.
 */
public class EmployeesResponse {

    private List<Employee> employees;

    public List<Employee> getEmployees() {
        return employees;
    }
}
