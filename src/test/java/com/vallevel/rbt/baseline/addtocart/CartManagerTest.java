package com.vallevel.rbt.baseline.addtocart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CartAssetDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CartCheckoutRequestDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CartListDTO;
import com.vallevel.rbt.baseline.addtocart.request.CheckoutCartRequest;
import com.vallevel.rbt.baseline.addtocart.support.CartEventListener;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

/** The cart screen (ViewCataloguePresenter) through CartManager: add, list, remove. */
@RunWith(RobolectricTestRunner.class)
public class CartManagerTest {

    private static final String MSISDN = "9876543210";

    private Backend backend;
    private CartManager cart;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        StandIn.signIn(backend, MSISDN);
        cart = CartManager.getInstance();
        cart.clearCart();
    }

    @After
    public void tearDown() {
        cart.clearCart();
        StandIn.signOut();
        backend.stop();
    }

    /** What the listener hears: "added <asset id>", "removed <asset id>" or "error <message>". */
    private static CartEventListener recorder(final AtomicReference<String> heard) {
        return new CartEventListener() {
            @Override
            public void onCartModificationError(String errorMessage) {
                heard.set("error " + errorMessage);
            }

            @Override
            public void onItemAddedInCart(CartAssetDTO cartAssetDTO) {
                heard.set("added " + cartAssetDTO.getAsset_id());
            }

            @Override
            public void onItemRemovedFromCart(CartAssetDTO cartAssetDTO) {
                heard.set("removed " + cartAssetDTO.getAsset_id());
            }
        };
    }

    private String add(RingbackDTO tune) {
        final AtomicReference<String> heard = new AtomicReference<>();
        cart.addMusicInCart(tune, recorder(heard));
        return StandIn.await(heard);
    }

    /** The asset ids the store's cart holds, as the cart screen loads them. */
    private List<String> storedCart() {
        cart.clearCart();
        final AtomicReference<CartListDTO> list = new AtomicReference<>();
        cart.getAllCartCatalogueSongsFromAPI(new BaseLineAPICallBack<CartListDTO>() {
            @Override
            public void success(CartListDTO result) {
                list.set(result);
            }

            @Override
            public void failed(ErrorResponse error) {
                throw new AssertionError("cart failed: " + error);
            }
        });
        List<String> ids = new ArrayList<>();
        for (CartAssetDTO asset : StandIn.await(list).getCart_assetsList()) {
            ids.add(asset.getAsset_id());
        }
        return ids;
    }

    @Test
    public void aTuneAlreadyInTheCartIsRefusedAndRemovingOneTuneKeepsTheOthers() {
        List<RingbackDTO> tunes = StandIn.chartTunes("303");
        assertEquals("added 1010", add(tunes.get(0)));
        assertEquals("added 1011", add(tunes.get(1)));

        assertEquals("error " + StandIn.context().getString(R.string.addtocart_already_exists), add(tunes.get(0)));
        List<String> stored = storedCart();
        Collections.sort(stored);
        assertEquals(Arrays.asList("1010", "1011"), stored);

        final AtomicReference<String> heard = new AtomicReference<>();
        cart.removeMusicFromCart(tunes.get(0), recorder(heard));
        assertEquals("removed 1010", StandIn.await(heard));
        assertEquals(Collections.singletonList("1011"), storedCart());
    }

    @Test
    public void aCheckoutWithAnExpiredTokenAsksForANewOneWithoutHoldingTheMainThread() throws Exception {
        StandIn.signOut();
        UserSettingsDataSource.getInstance(StandIn.context()).updateSettings(new UserSettings("token", "expired-token"));
        AtomicBoolean mainRan = StandIn.heldTokenHost();
        final AtomicReference<CheckoutCartRequestEvent> answer = new AtomicReference<>();
        CheckoutCartRequest.newRequest().body(new CartCheckoutRequestDTO()).setCallBack(answer::set)
                .build(StandIn.context()).execute();
        assertEquals(Constants.Result.FAILURE, StandIn.await(answer).getResult());
        assertTrue("the main thread ran while the token was asked for", mainRan.get());
    }
}
