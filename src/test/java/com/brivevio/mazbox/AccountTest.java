package com.brivevio.mazbox;

import com.brivevio.mazbox.activity.Login;
import com.brivevio.mazbox.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AccountTest extends AppTestBase {

    @Test
    public void registeredCustomerSignsInToTheHomeScreen() {
        Login login = registerAndSignIn("asha@example.com", "secret1");
        MainActivity main = next(login, MainActivity.class);
        assertEquals("1", Login.USER_ID);
    }
}
