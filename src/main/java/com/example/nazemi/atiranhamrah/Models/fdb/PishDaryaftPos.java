/*
 * Holds one row of the PishDaryaftPos table: a generated RowID, price, ShomarePeygiri, PosBankRdf,
 * PosName and a PishDaryaft link. Jackson skips PosName, the link and modelAdapter.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

@JsonIgnoreProperties(value = {"modelAdapter"})
public class PishDaryaftPos extends BaseModel implements Serializable {
	 public int RowID;
	public double price;

	public String ShomarePeygiri;

	public int PosBankRdf;

	@JsonIgnore
	public String PosName;



	   @JsonIgnore
	public PishDaryaft PishDaryaft;



}
