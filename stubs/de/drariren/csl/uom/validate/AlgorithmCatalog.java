// Stand-in for the validation library: the names of the algorithm catalogs.
package de.drariren.csl.uom.validate;

public enum AlgorithmCatalog {
    SOGIS_PLUS, SOGIS_ETSI
}
