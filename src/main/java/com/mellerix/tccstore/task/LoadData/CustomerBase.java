/*
 * Holds an account's login, name, email and active flag together with a list of customers.
 */
package com.mellerix.tccstore.task.LoadData;

import java.util.List;

public class CustomerBase {
		/**
		 * These strings have no initial value, so each getter returns null until its setter runs.
		 */
		private  String loginAccount;
		private  String name;
		private  String email;
		private  String active;
		public List<Customer> customers;

	public void setAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}

	public void setActive(String active) {
		this.active = active;
	}
	
	/**
	 * Stores the given list reference; the public customers field exposes the same list.
	 */
	public void setCustomList(List<Customer> customers){
		this.customers = customers;
	}
	
	public String getAccount() {
		return loginAccount;
	}
	
	public String getName() {
		return name;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getActive() {
		return active;
	}
	
	public List<Customer> getCustomList(){
		return customers;
	}
	
}
