package apis;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Stand-in for Play services' internal API description and its clients, which talk to the Play
 * services app (not on this machine); only the members that
 * com.google.android.gms.common.api.internal calls.
 */
public final class ServiceApi<O> {

    public interface AnyClient {
    }

    public interface Client extends AnyClient {

        boolean isConnected();

        boolean needsSignIn();

        boolean needsPlayServices();

        Set<Scope> getConnectionlessScopes();

        void getRemoteService(IAccountAccessor accountAccess, Set<Scope> scopes);

        void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks);

        void disconnect(String reason);
    }

    public static final class ClientKey {
    }

}
