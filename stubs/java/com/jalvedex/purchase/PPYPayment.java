package com.jalvedex.purchase;

/** Stand-in for the social SDK's payment in its own currency. */
public class PPYPayment {
}
