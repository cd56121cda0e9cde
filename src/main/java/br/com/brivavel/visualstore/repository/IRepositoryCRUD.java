/*
 * Declares the CRUD contract for repositories of BaseData records: insert or edit mode, the
 * current record, and saving, listing, editing, removing and checking records by id.
 */
package br.com.brivavel.visualstore.repository;

import br.com.maxicode.core.BaseData;

import java.util.List;

public interface IRepositoryCRUD<T extends BaseData> {

	void enableInsertMode();
	
	void enableEditMode();
	
	int remove();
	
	T getData(); 
	
	void	setData(T set);
	
	List<T> getAll();
	
	int save();
	
	void edit(int id);

	boolean isExist(int id);

	void remove(int id);

}
