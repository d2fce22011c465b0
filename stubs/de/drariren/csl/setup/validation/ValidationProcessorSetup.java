// Stand-in for the validation library: builds a processor from the plugins; the other settings are
// taken and not acted on.
package de.drariren.csl.setup.validation;

import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.uom.validate.ValidateProcessor;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ValidationProcessorSetup {

    private final Set<String> plugins = new HashSet<String>();

    public ValidationProcessorSetup setTempDataFolder(File tempDataFolder) {
	return this;
    }

    private ValidationProcessorSetup addPlugin(String name) {
	plugins.add(name);
	return this;
    }

    public ValidationProcessorSetup addASiCPlugin() {
	return addPlugin("ASiC");
    }

    public ValidationProcessorSetup addCAdESPlugin() {
	return addPlugin("CAdES");
    }

    public ValidationProcessorSetup addPAdESPlugin() {
	return addPlugin("PAdES");
    }

    public ValidationProcessorSetup addZipPlugin() {
	return addPlugin("Zip");
    }

    public ValidationProcessorSetup addX509Plugin() {
	return addPlugin("X509");
    }

    public ValidationProcessorSetup addXAdESPlugin() {
	return addPlugin("XAdES");
    }

    public ValidationProcessorSetup addDeMailPlugin() {
	return addPlugin("DeMail");
    }

    public ValidationProcessorSetup addOSCIPlugin() {
	return addPlugin("OSCI");
    }

    public ValidationProcessorSetup addSMIMEPlugin() {
	return addPlugin("SMIME");
    }

    public ValidationProcessorSetup addTSPPlugin() {
	return addPlugin("TSP");
    }

    public void setRelayURL(String relayURL) {
    }

    public void setRelaySigningCertificates(List<? extends X509Certificate> certificates) {
    }

    public void setTrustedAlgoCatalogSigningCertificates(List<? extends X509Certificate> certificates) {
    }

    public void addAlgorithmCatalog(String name, String resource) {
    }

    public void setHttpClient(HttpClient httpClient, boolean useForAll, Object options) {
    }

    public ValidateProcessor buildValidationProcessor() throws SetupException {
	if (plugins.isEmpty())
	    throw new SetupException("no plugin added");
	return new ValidateProcessor(new HashSet<String>(plugins));
    }
}
