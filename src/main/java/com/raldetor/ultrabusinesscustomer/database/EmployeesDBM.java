/*
 * Keeps employee records in a local SQLite table and converts them to and from Employee objects.
 * Each data method opens its own handle from the base manager, does one read or write, and closes
 * the handle. Any exception is printed and swallowed, so callers get an empty or partial list,
 * null, or a silent no-op on failure. Writes go through checkAndSaveEmployee, which updates rows
 * with a matching employee_id or inserts a new one, and reads map each row through get(Cursor).
 * One shared instance, bound to the application context, is handed out by getInstance.
 */
package com.raldetor.ultrabusinesscustomer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.raldetor.ultrabusinesscustomer.model.Employee;

import java.util.ArrayList;
import java.util.List;

public class EmployeesDBM extends DatabaseManager {

    /**
     * Single shared instance, created lazily by getInstance and kept for the life of the process.
     */
    private static EmployeesDBM sInstance;

    private EmployeesDBM(Context context) {
        mContext = context;
    }

    /**
     * Returns the shared instance, creating it on the first call with the application context so
     * that no shorter-lived context is held; later calls ignore their argument and return the same
     * object.
     */
    public static EmployeesDBM getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EmployeesDBM(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Column names and the create statement for the employees table; every read and write in this
     * class names columns through these constants, so the schema and both mappings stay in step.
     */
    public class _Employees {
        public static final String TABLE = "Employees";
        public static final String SALON_ID = "salon_id";
        public static final String EMPLOYEE_ID = "employee_id";
        public static final String FIRST_NAME = "first_name";
        public static final String MIDDLE_NAME = "middle_name";
        public static final String LAST_NAME = "last_name";
        public static final String ADDRESS = "address";
        public static final String DATE_OF_BIRTH = "date_of_birth";
        public static final String MOBILE_NUMBER = "mobile_number";
        public static final String ALTERNATE_NUMBER = "alternate_number";
        public static final String EDUCATION = "education";
        public static final String REFERENCE_NAME = "reference_name";
        public static final String CURRENT_SALARY = "current_salary";
        public static final String LEAVE_COUNT = "leave_count";
        public static final String GENDER = "gender";
        public static final String EMAIL_ID = "email_id";
        public static final String TYPE = "type";
        public static final String CREATED_ON = "created_on";
        public static final String LAST_UPDATED = "last_updated";
        /**
         * Soft-delete flag stored as 1 or 0; getAll hides rows where it is 1, but clear and
         * get(long) still see them.
         */
        public static final String IS_DELETED = "is_deleted";

        /**
         * The table has no primary key or unique constraint. One row per employee_id is kept only
         * because checkAndSaveEmployee looks the id up before inserting.
         */
        public static final String CREATE_TABLE =
                "create table " +
                        TABLE + " (" +
                        SALON_ID + " TEXT, " +
                        EMPLOYEE_ID + " INTEGER, " +
                        FIRST_NAME + " TEXT, " +
                        MIDDLE_NAME + " TEXT, " +
                        LAST_NAME + " TEXT, " +
                        ADDRESS + " TEXT, " +
                        DATE_OF_BIRTH + " TEXT, " +
                        MOBILE_NUMBER + " TEXT, " +
                        ALTERNATE_NUMBER + " TEXT, " +
                        EDUCATION + " TEXT, " +
                        REFERENCE_NAME + " TEXT, " +
                        CURRENT_SALARY + " REAL, " +
                        LEAVE_COUNT + " REAL, " +
                        GENDER + " TEXT, " +
                        EMAIL_ID + " TEXT, " +
                        TYPE + " TEXT, " +
                        CREATED_ON + " INTEGER, " +
                        LAST_UPDATED + " INTEGER, " +
                        IS_DELETED + " INTEGER" +
                        ");";
    }

    /**
     * Returns every employee not marked deleted, sorted by first name; on a failure the list holds
     * whatever rows were read before the exception, possibly none.
     */
    public List<Employee> getAll() {
        List<Employee> employees = new ArrayList<>();
        try {
            SQLiteDatabase database = getReadableDatabase();
            // The bound "0" is text, but SQLite applies the column's integer affinity before
            // comparing, so it matches rows stored as 0; a row whose is_deleted is null never
            // matches.
            Cursor cursor = database.query(_Employees.TABLE, null, _Employees.IS_DELETED + " = ?", new String[]{"0"}, null, null, _Employees.FIRST_NAME);
            while (cursor.moveToNext()) {
                employees.add(get(cursor));
            }
            cursor.close();
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return employees;
    }

    /**
     * Looks up an employee by id, including one marked deleted, and returns the first matching
     * row, or null when none exists or the query fails.
     */
    public Employee get(long id) {
        Employee employee = null;
        try {
            SQLiteDatabase database = getReadableDatabase();
            // The id is bound as its decimal text, so 42 becomes "42" and is compared against the
            // integer column.
            Cursor cursor = database.query(_Employees.TABLE, null, _Employees.EMPLOYEE_ID + " = ?", new String[]{id + ""}, null, null, null);
            if (cursor.moveToFirst()) {
                employee = get(cursor);
            }
            cursor.close();
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return employee;
    }

    /**
     * Builds an Employee from the row under the cursor, so the cursor must already be positioned.
     * Each column is found by name, so table column order does not matter, but a name missing from
     * the table makes getColumnIndex return -1 and the read throw, which the callers' catch blocks
     * absorb. is_deleted becomes true only for 1; 0, any other number or null gives false.
     */
    private Employee get(Cursor cursor) {
        return new Employee(
                cursor.getString(cursor.getColumnIndex(_Employees.SALON_ID)),
                cursor.getLong(cursor.getColumnIndex(_Employees.EMPLOYEE_ID)),
                cursor.getString(cursor.getColumnIndex(_Employees.FIRST_NAME)),
                cursor.getString(cursor.getColumnIndex(_Employees.MIDDLE_NAME)),
                cursor.getString(cursor.getColumnIndex(_Employees.LAST_NAME)),
                cursor.getString(cursor.getColumnIndex(_Employees.ADDRESS)),
                cursor.getString(cursor.getColumnIndex(_Employees.DATE_OF_BIRTH)),
                cursor.getString(cursor.getColumnIndex(_Employees.MOBILE_NUMBER)),
                cursor.getString(cursor.getColumnIndex(_Employees.ALTERNATE_NUMBER)),
                cursor.getString(cursor.getColumnIndex(_Employees.EDUCATION)),
                cursor.getString(cursor.getColumnIndex(_Employees.REFERENCE_NAME)),
                cursor.getFloat(cursor.getColumnIndex(_Employees.CURRENT_SALARY)),
                cursor.getFloat(cursor.getColumnIndex(_Employees.LEAVE_COUNT)),
                cursor.getString(cursor.getColumnIndex(_Employees.GENDER)),
                cursor.getString(cursor.getColumnIndex(_Employees.EMAIL_ID)),
                cursor.getString(cursor.getColumnIndex(_Employees.TYPE)),
                cursor.getLong(cursor.getColumnIndex(_Employees.CREATED_ON)),
                cursor.getLong(cursor.getColumnIndex(_Employees.LAST_UPDATED)),
                cursor.getInt(cursor.getColumnIndex(_Employees.IS_DELETED)) == 1
        );
    }

    /**
     * Saves each employee through one writable handle, row by row with no transaction. If one save
     * throws, the employees before it stay written and the rest are skipped. An empty list just
     * opens and closes the database.
     */
    public void saveAll(List<Employee> employees) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            for (Employee employee : employees) {
                checkAndSaveEmployee(database, employee);
            }
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a single employee with the same update-or-insert rule as saveAll, on a handle opened
     * and closed here.
     */
    public void save(Employee employee) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            checkAndSaveEmployee(database, employee);
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one employee on a handle the caller opened and will close. Because the update matches
     * on id, an id such as 42 that somehow has several rows has all of them overwritten with the
     * same values.
     */
    private void checkAndSaveEmployee(SQLiteDatabase database, Employee employee) {
        // Values are built once and used by whichever branch runs, so update and insert write the
        // same columns.
        ContentValues values = makeContentValues(employee);

        /*
         * Check if the Employee already exists
         */
        Cursor cursor = database.query(_Employees.TABLE, null, _Employees.EMPLOYEE_ID + " = ?", new String[]{employee.getEmployeeId() + ""}, null, null, null);
        if (cursor.moveToFirst()) {
            /*
             * Update the Employee
             */
            database.update(_Employees.TABLE, values, _Employees.EMPLOYEE_ID + "=?", new String[]{employee.getEmployeeId() + ""});
        } else {
            /*
             * Insert the Employee
             */
            database.insert(_Employees.TABLE, null, values);
        }
        // The cursor is closed on both paths, while the database stays open for the caller.
        cursor.close();
    }

    /**
     * Flattens an Employee into column values, mirroring get(Cursor) column for column; is_deleted
     * is stored as 1 or 0, so the read side's == 1 test recovers the boolean.
     */
    private ContentValues makeContentValues(Employee employee) {
        ContentValues values = new ContentValues();
        values.put(_Employees.SALON_ID, employee.getSalonId());
        values.put(_Employees.EMPLOYEE_ID, employee.getEmployeeId());
        values.put(_Employees.FIRST_NAME, employee.getFirstName());
        values.put(_Employees.MIDDLE_NAME, employee.getMiddleName());
        values.put(_Employees.LAST_NAME, employee.getLastName());
        values.put(_Employees.ADDRESS, employee.getAddress());
        values.put(_Employees.DATE_OF_BIRTH, employee.getDateOfBirth());
        values.put(_Employees.MOBILE_NUMBER, employee.getMobileNo());
        values.put(_Employees.ALTERNATE_NUMBER, employee.getAlternateNo());
        values.put(_Employees.EDUCATION, employee.getEducation());
        values.put(_Employees.REFERENCE_NAME, employee.getReferenceName());
        values.put(_Employees.CURRENT_SALARY, employee.getCurrentSalary());
        values.put(_Employees.LEAVE_COUNT, employee.getLeaveCount());
        values.put(_Employees.GENDER, employee.getGender());
        values.put(_Employees.EMAIL_ID, employee.getEmailId());
        values.put(_Employees.TYPE, employee.getType());
        values.put(_Employees.CREATED_ON, employee.getCreatedOn());
        values.put(_Employees.LAST_UPDATED, employee.getLastUpdated());
        values.put(_Employees.IS_DELETED, employee.isDeleted() ? 1 : 0);
        return values;
    }

    /**
     * Deletes every row, including those marked deleted, since delete with a null where clause
     * removes all rows.
     */
    public void clear() {
        try {
            SQLiteDatabase database = getWritableDatabase();
            database.delete(_Employees.TABLE, null, null);
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
