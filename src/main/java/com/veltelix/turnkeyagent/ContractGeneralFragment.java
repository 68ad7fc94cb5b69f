/*
 * Shows the agent's documents in a two-column, searchable grid and lets the user upload new ones
 * or view, share, delete and edit a selected one. onCreateView wires the views and click listeners
 * and requests the list. documentsCallback stores the reply, gives each entry its icon through
 * withDrawables and rebuilds the grid adapter and swipe helper. showContract records the chosen
 * entry in contract, which fetchContract, deleteContract, the share and details listeners and
 * onActivityResult all read, so a selection has to come first. Viewing fetches a fresh copy,
 * downloads its file with DownloadContractTask and hands it to a viewer app; deletes and detail
 * edits both end by requesting the list again.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.clans.fab.FloatingActionButton;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.ContractGeneral;
import com.veltelix.turnkeycore.Model.Document;
import com.veltelix.turnkeycore.Model.Entity;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ContractGeneralFragment extends BaseFragment {
	private RecyclerView recyclerView;
	private DocumentGridAdapter adapter;
	private GridLayoutManager layoutManager;
	private ItemTouchHelper itemTouchHelper;

	private LinearLayout uploadDeviceLayout;
	private LinearLayout cameraUploadLayout;
	private FrameLayout photoLayout;
	private FrameLayout drawerPhotoLayout;
	private FrameLayout optionsDrawerLayout;
	private FrameLayout loanScreenLayout;
	private TextView fileNameView;
	private TextView fileAuthorView;
	private TextView fileDateView;
	private Button viewButton;
	private Button deleteButton;
	private Button shareButton;
	private TextView editDetailsView;

	/**
	 * Backing list reused across fetches: it is cleared and refilled only on a successful reply
	 * with a body, so a failed status keeps the previous entries.
	 */
	private ArrayList< Entity< Document > > documents = new ArrayList<>();
	/**
	 * Request code the details dialog is targeted with; onActivityResult acts only on this code.
	 */
	static int detailsRequestCode = 12;
	/**
	 * Request code the share dialog is targeted with.
	 */
	static int shareRequestCode = 13;
	/**
	 * The document currently chosen in the grid, set by showContract and replaced by the server
	 * copy in contractCallback; it is null until a selection, and while null fetchContract and
	 * deleteContract do nothing.
	 */
	Entity< Document > contract;
	private ImageView gridImageView = null;

	/**
	 * The arguments are an empty bundle because the fragment takes no parameters.
	 */
	public static ContractGeneralFragment newInstance() {
		final Bundle args = new Bundle();
		final ContractGeneralFragment fragment = new ContractGeneralFragment();
		fragment.setArguments( args );
		return fragment;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		final View view = inflater.inflate( R.layout.fragment_document_tab_general_contract, container, false );
		this.setHasOptionsMenu( true );

		this.uploadDeviceLayout = view.findViewById( R.id.layoutUploadFromDevice );
		this.cameraUploadLayout = view.findViewById( R.id.layoutCameraUpload );
		this.photoLayout = view.findViewById( R.id.framephotoLayout );
		this.loanScreenLayout = view.findViewById( R.id.frameLayoutLoanScreen );
		this.optionsDrawerLayout = view.findViewById( R.id.frameLayoutDrawerContractOptions );
		this.fileNameView = view.findViewById( R.id.textViewFileName );
		this.fileAuthorView = view.findViewById( R.id.textViewFileAuthor );
		this.fileDateView = view.findViewById( R.id.textViewFileDate );
		this.viewButton = view.findViewById( R.id.buttonView );
		this.shareButton = view.findViewById( R.id.buttonShare );
		this.deleteButton = view.findViewById( R.id.buttonDelete );
		this.editDetailsView = view.findViewById( R.id.textViewEditDetails );

		FloatingActionButton uploadButton = view.findViewById( R.id.fab_1 );
		uploadButton.setColorNormal( ContextCompat.getColor( this.getHostActivity(), R.color.TurnKeyDarkGreen ) );
		uploadButton.setColorPressed( ContextCompat.getColor( this.getHostActivity(), R.color.TurnKeyDarkGreen ) );
		// The floating button opens the photo drawer through showPhotoDrawer.
		uploadButton.setOnClickListener( new ShowDrawerClickListener( this ) );

		// The host must be an ActivityAgent, since its delegate supplies the support action bar;
		// any other host fails this cast.
		final ActionBar actionBar = ( ( ActivityAgent ) this.getHostActivity() ).getDelegate().getSupportActionBar();
		if ( actionBar != null ) {
			actionBar.setTitle( "Upload Your Docs" );
		}

		this.drawerPhotoLayout = view.findViewById( R.id.frameLayoutDrawerPhoto );
		// Enqueued before recyclerView and layoutManager are assigned below; this works because
		// Retrofit delivers the reply later on the main thread, after this method has returned.
		ApiUtils.getAuthed( this.getHostActivity() ).getMyDocuments().enqueue( this.documentsCallback );
		this.recyclerView = view.findViewById( R.id.recycler_view );
		this.layoutManager = new GridLayoutManager( this.getHostActivity(), 2 );

		this.uploadDeviceLayout.setOnClickListener( new UploadTypeDialogClickListener( this ) );
		// A listener that does nothing still makes the layout clickable, so taps on it are
		// consumed instead of reaching views behind it.
		this.cameraUploadLayout.setOnClickListener( NoOpClickListener4.noOpListener );
		this.viewButton.setOnClickListener( new FetchContractClickListener( this ) );
		this.shareButton.setOnClickListener( new ShareClickListener3( this ) );
		this.deleteButton.setOnClickListener( new DeleteClickListener4( this ) );
		this.editDetailsView.setOnClickListener( new DetailsClickListener( this ) );

		final SearchManager searchManager = ( SearchManager ) this.getHostActivity().getSystemService( Context.SEARCH_SERVICE );
		final SearchView searchView = view.findViewById( R.id.searchViewDocuments );
		searchView.setQueryHint( "Search by Client or Document" );
		searchView.setSearchableInfo( searchManager.getSearchableInfo( this.getActivity().getComponentName() ) );
		// Lets the search view widen to all the space its parent gives it instead of stopping at a
		// default cap.
		searchView.setMaxWidth( Integer.MAX_VALUE );
		// Every keystroke and every submit runs the adapter's filter on the text. Until the first
		// documents reply the adapter is null and the text is not applied. Returning false leaves
		// the search view's default handling in place.
		searchView.setOnQueryTextListener( new SearchView.OnQueryTextListener() {
			             @Override
			             public boolean onQueryTextSubmit( String query ) {
				             if ( ContractGeneralFragment.this.adapter != null ) {
					             ContractGeneralFragment.this.adapter.getFilter().filter( query );
				             }
				             return false;
			             }

			             @Override
			             public boolean onQueryTextChange( String newText ) {
				             if ( ContractGeneralFragment.this.adapter != null ) {
					             ContractGeneralFragment.this.adapter.getFilter().filter( newText );
				             }
				             return false;
			             }
		             }
		                          );
		return view;
	}

	/**
	 * Slides the photo drawer into view; called from the floating upload button.
	 */
	final void showPhotoDrawer() {
		AppUtils.slideInFrameUp( this.drawerPhotoLayout, this.getHostActivity() );
	}

	/**
	 * Builds the upload-type dialog. Each radio button's listener unchecks the other, so clicking
	 * one clears the other. Select hands the document radio to showUploadFragment, which reads its
	 * checked state at that moment.
	 */
	final void showUploadTypeDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder( this.getHostActivity() );
		final LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT );
		final LayoutInflater inflater = ( LayoutInflater ) this.getHostActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// Inflated with no parent, so the layout params a parent would supply are set by hand on
		// the next line.
		final View viewGroup = inflater.inflate( R.layout.alert_select_doc_type, null );
		viewGroup.setLayoutParams( viewParams );
		final RadioButton docRadio = viewGroup.findViewById( R.id.radioButtonDoc );
		final RadioButton photoRadio = viewGroup.findViewById( R.id.radioButtonPhotos );
		docRadio.setOnClickListener( new DocRadioClickListener( photoRadio ) );
		photoRadio.setOnClickListener( new PhotosRadioClickListener( docRadio ) );
		builder.setTitle( "Select Upload Type" );
		builder.setView( viewGroup );
		builder.setPositiveButton( "Select", new UploadTypeSelectListener( this, docRadio ) );
		builder.setNegativeButton( "Cancel", CancelClickListener3.cancelListener );
		builder.show();
	}

	static final void clearDocRadio( RadioButton docRadio ) {
		docRadio.setChecked( false );
	}

	static final void clearPhotoRadio( RadioButton photosRadio ) {
		photosRadio.setChecked( false );
	}

	/**
	 * Picks the upload mode from the document radio: checked gives newInstance(false), otherwise
	 * newInstance(true), which also covers the case where neither radio was touched.
	 */
	final void showUploadFragment( RadioButton docRadio ) {
		final Bundle bundle = new Bundle();
		final Fragment uploadFragment;
		if ( docRadio.isChecked() ) {
			uploadFragment = DocumentUploadFragment.newInstance( false );
		} else {
			uploadFragment = DocumentUploadFragment.newInstance( true );
		}
		uploadFragment.setArguments( bundle );
		// Places the upload fragment inside photoLayout through the child fragment manager, with a
		// back-stack entry so a pop of that stack removes it.
		this.getChildFragmentManager().beginTransaction()
		    .replace( this.photoLayout.getId(), uploadFragment, "DocumentUpload" )
		    .addToBackStack( "DocumentTabOffer" )
		    .commit();
		// Slides the upload area up over the loan screen; onBackPressed reverses this with
		// slideOutViewsDown on the same two views.
		AppUtils.slideInViewsUp( this.loanScreenLayout, this.photoLayout, this.getHostActivity() );
	}

	static final void cancelDialog( DialogInterface dialog ) {
		dialog.cancel();
	}

	/**
	 * Prepares entries for the grid by giving each document's meta an icon, changing the entities
	 * in place and returning them in a new list. Existing meta gets the uploaded icon when
	 * isUploaded is true and the hidden icon when it is false. Missing meta is replaced by a new
	 * ContractGeneral described as N/A with the uploaded icon. So with one uploaded entry and one
	 * without meta, both show the uploaded icon and the second gains an N/A description;
	 * afterwards no listed entry has a null meta.
	 */
	private static ArrayList< Entity< Document > >withDrawables(ArrayList< Entity<com.veltelix.turnkeycore.Model.Document > > documents) {
		ArrayList< Entity< Document > > documentDrawerArrayList = new ArrayList<>();
		for(Entity< Document > document : documents) {
			Document documentCopy = document.getValue();
			ContractGeneral contractMeta = documentCopy.getMeta();
			if(contractMeta != null) {
				contractMeta.setDrawable( contractMeta.isUploaded() ? R.drawable.file_uploaded_icon : R.drawable.ic_file_hidden );
			}else{
				contractMeta = new ContractGeneral();
				contractMeta.setDescription( "N/A" );
				contractMeta.setDrawable( R.drawable.file_uploaded_icon );
			}
			documentCopy.setMeta( contractMeta );
			document.setValue( documentCopy );
			documentDrawerArrayList.add( document );
		}
		return documentDrawerArrayList;
	}

	/**
	 * Runs for the initial load and after every delete or update. The adapter is rebuilt from
	 * documents whatever the status, and it holds the fragment only through a weak reference so it
	 * does not keep a destroyed fragment alive.
	 */
	private final Callback< ArrayList<Entity< Document >>> documentsCallback = new Callback< ArrayList<Entity< Document >>>() {
		@Override
		public final void onResponse(Call<ArrayList<Entity< Document >>> call, Response<ArrayList<Entity< Document >>> response ) {
			if ( response.isSuccessful() && response.body() != null ) {
				ContractGeneralFragment.this.documents.clear();
				for ( Entity< Document > document : response.body() ) {
					 ContractGeneralFragment.this.documents.add( document );
				}
			}
			WeakReference callback = new WeakReference<>( ContractGeneralFragment.this );
			ContractGeneralFragment.this.adapter = new DocumentGridAdapter( ContractGeneralFragment.withDrawables( ContractGeneralFragment.this.documents ), callback );
			// recyclerView is null after onDestroyView, so a reply that arrives once the view is
			// gone builds the adapter but binds nothing.
			if ( ContractGeneralFragment.this.adapter != null && ContractGeneralFragment.this.recyclerView != null ) {
				ContractGeneralFragment.this.recyclerView.setLayoutManager( ContractGeneralFragment.this.layoutManager );
				ContractGeneralFragment.this.recyclerView.setAdapter( ContractGeneralFragment.this.adapter );
				ItemTouchCallback swipeCallback = new ItemTouchCallback( ContractGeneralFragment.this.adapter );
				// Detaches the previous swipe helper first; otherwise each refresh would leave one
				// more helper attached to the same list, each reacting to swipes.
				if ( ContractGeneralFragment.this.itemTouchHelper != null ) {
					ContractGeneralFragment.this.itemTouchHelper.attachToRecyclerView( null );
				}
				ContractGeneralFragment.this.itemTouchHelper = new ItemTouchHelper( swipeCallback );
				ContractGeneralFragment.this.itemTouchHelper.attachToRecyclerView( ContractGeneralFragment.this.recyclerView );
			}

		}

		@Override
		public final void onFailure( Call<ArrayList<Entity< Document >>>call, Throwable t ) {
			Log.e( "FragmentRadarDetail", t.toString() );
			Toast.makeText( ContractGeneralFragment.this.getActivity(), "Failed to get Image URLs", Toast.LENGTH_LONG ).show();
		}
	};

	/**
	 * Asks the server for the selected document by id; contractCallback continues with the
	 * download.
	 */
	final void fetchContract() {
		if ( this.contract != null ) {
			ApiUtils.getAuthed( this.getHostActivity() ).getAgentDocument( this.contract.getId() ).enqueue( this.contractCallback );
		}
	}

	private final Callback< Entity< Document >> contractCallback = new Callback< Entity< Document > >() {
		@Override
		public final void onResponse( Call< Entity< Document > >call, Response< Entity< Document > > response ) {
			// An unsuccessful reply or an empty body ends here with no message.
			if ( response.isSuccessful() && response.body() != null ) {
				// Replaces the selection with the server copy, so the download URL and the file
				// name come from the latest data.
				ContractGeneralFragment.this.contract = response.body();
				if ( ContractGeneralFragment.this.contract.getValue().getUrl() != null ) {
					String downloadUrl = ContractGeneralFragment.this.contract.getValue().getUrl();
					final DownloadContractTask downloadTask = new DownloadContractTask();
					downloadTask.execute( downloadUrl );
				}else {
					Toast.makeText( ContractGeneralFragment.this.getHostActivity(),
					                "No File Found!",
					                Toast.LENGTH_SHORT ).show();
				}
			}
		}

		@Override
		public final void onFailure( Call< Entity< Document > >call, Throwable t ) {
			Log.e( "FragmentRadarDetail", t.toString() );
			Toast.makeText( ContractGeneralFragment.this.getActivity(), "Failed to get Image URLs", Toast.LENGTH_LONG ).show();
		}
	};

	/**
	 * Downloads the selected document's file in the background and opens it with a matching
	 * viewer. Success is signalled through the file field, not the returned string: doInBackground
	 * always returns null and sets file to null on any failure.
	 */
	final class DownloadContractTask extends AsyncTask< String, String, String > {
		ProgressDialog progressDialog;
		/**
		 * Stays null unless external storage is mounted.
		 */
		File storageDir = null;
		File file;
		String fileName = "";

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			this.progressDialog = new ProgressDialog( ContractGeneralFragment.this.getHostActivity() );
			this.progressDialog.setMessage( "Loading File. Please wait..." );
			this.progressDialog.setIndeterminate( false );
			// Cancelable, so back can dismiss the dialog, but the download carries on.
			this.progressDialog.setCancelable( true );
			this.progressDialog.show();
		}

		@Override
		protected String doInBackground( String... f_url ) {
			return downloadFile( f_url );
		}

		/**
		 * Closes while swallowing close errors, so cleanup in finally cannot replace the original
		 * exception or skip the remaining closes.
		 */
		private void closeQuietly( Closeable closeable ) {
			if ( closeable != null ) {
				try {
					closeable.close();
				} catch ( IOException ignored ) {
				}
			}
		}

		/**
		 * Only the first URL is used. The target is a file named after the document inside a
		 * TurnKeyFiles folder on external storage.
		 */
		private String downloadFile( String... f_url ) {
			HttpURLConnection connection = null;
			FileOutputStream output = null;
			InputStream connectionStream = null;
			try {
				this.fileName = ContractGeneralFragment.this.contract.getValue().getName();
				URL url = new URL( f_url[0] );
				connection = ( HttpURLConnection ) url.openConnection();
				connection.setRequestMethod( "GET" );
				connection.connect();

				// A non-OK status is only logged and execution continues; for error codes
				// getInputStream below throws, which the catch treats as a failed download.
				if ( connection.getResponseCode() != HttpURLConnection.HTTP_OK ) {
					Crashlytics.log( connection.getResponseMessage() );
				}

				// When storage is not mounted storageDir stays null, the exists call below throws,
				// and the catch records a failed download.
				if ( AppUtils.isExternalStorageMounted() ) {
					this.storageDir = new File( Environment.getExternalStorageDirectory() + "/TurnKeyFiles" );
				}

				if ( !this.storageDir.exists() ) {
					// mkdir creates only this one folder, whose parent is the external storage
					// root.
					this.storageDir.mkdir();
				}
				this.file = new File( this.storageDir, this.fileName );
				// Rejects names that would resolve outside the folder. A name such as ../x.pdf has
				// a canonical path in the parent directory, which does not begin with the folder
				// path plus a separator, so an IOException ends the download.
				if ( !this.file.getCanonicalPath().startsWith( this.storageDir.getCanonicalPath() + File.separator ) ) {
					throw new IOException( "Invalid file name: " + this.fileName );
				}

				if ( !this.file.exists() ) {
					this.file.createNewFile();
				}

				// FileOutputStream truncates an existing file, so a repeat download overwrites the
				// earlier copy.
				output = new FileOutputStream( this.file );
				connectionStream = connection.getInputStream();

				// Copies in 1024-byte chunks and writes only the count actually read, since the
				// last read is usually partial: a 2500-byte file arrives as 1024, 1024 and 452
				// bytes.
				byte data[] = new byte[1024];
				int bytesRead;
				while ( ( bytesRead = connectionStream.read( data ) ) != -1 ) {
					output.write( data, 0, bytesRead );

				}
				// Closing here lets a failed flush reach the catch; the finally block closes again
				// quietly for paths where an exception skipped these lines.
				output.close();
				connectionStream.close();
			} catch ( Exception e ) {
				e.printStackTrace();
				file = null;
				Crashlytics.logException( e );
			} finally {
				closeQuietly( output );
				closeQuietly( connectionStream );
				if ( connection != null ) {
					connection.disconnect();
				}
			}

			return null;
		}

		@Override
		protected final void onPostExecute( String result ) {
			progressDialog.dismiss();
			// the download failed, there is nothing to open
			if ( this.file == null ) {
				return;
			}
            Uri path;

            // Only a lowercase .pdf suffix is opened as application/pdf; every other name,
            // Report.PDF included, is offered to image viewers.
            if ( this.file.getName().endsWith( ".pdf" ) ) {
				Intent intent = new Intent( Intent.ACTION_VIEW );
                // The viewer receives a content URI from the FileProvider instead of a file path,
                // and this flag gives it read access to that URI. The authority string must match
                // the provider the app declares.
                intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
                path = FileProvider.getUriForFile( ContractGeneralFragment.this.getHostActivity(), "com.veltelix.turnkeyagent.provider", this.file );
				intent.setDataAndType( path, "application/pdf" );
				// When no installed app handles the type, nothing is started and no message is
				// shown.
				if ( intent.resolveActivity( ContractGeneralFragment.this.getHostActivity().getPackageManager() ) != null ) {
					ContractGeneralFragment.this.getHostActivity().startActivity( intent );
				}

			} else {
				Intent intent = new Intent( Intent.ACTION_VIEW );
                intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
                path = FileProvider.getUriForFile( ContractGeneralFragment.this.getHostActivity(), "com.veltelix.turnkeyagent.provider", this.file );
                intent.setDataAndType( path, "image/*" );
				if (intent.resolveActivity( ContractGeneralFragment.this.getHostActivity().getPackageManager()) != null) {
					ContractGeneralFragment.this.getHostActivity().startActivity( intent );
				}
			}
		}
	}

	/**
	 * Deletes the selected document on the server; does nothing when none is selected.
	 */
	final void deleteContract() {
		if ( this.contract != null ) {
            ApiUtils.getAuthed( this.getHostActivity() ).deleteAgentDocument( this.contract.getId() ).enqueue( this.deleteCallback );
		}
	}

	private final Callback< Void > deleteCallback = new Callback< Void >() {
		@Override
		public final void onResponse( Call< Void > call,
		                              Response< Void > response ) {
			// On success it hides the options drawer and reloads the list so the removed entry
			// leaves the grid.
			if ( response.isSuccessful() ) {
				AppUtils.slideOutFrameDown( ContractGeneralFragment.this.optionsDrawerLayout, ContractGeneralFragment.this.getHostActivity() );
				Toast.makeText( ContractGeneralFragment.this.getHostActivity(),
					                "File Removed!",
					                Toast.LENGTH_LONG )
					            .show();
				ApiUtils.getAuthed( ContractGeneralFragment.this.getHostActivity() ).getMyDocuments().enqueue( ContractGeneralFragment.this.documentsCallback );
			} else {
				Toast.makeText( ContractGeneralFragment.this.getHostActivity(),
				                        "No File Found!",
				                        Toast.LENGTH_LONG ).show();
			}
		}

		@Override
		public final void onFailure( Call< Void > call, Throwable t ) {
			Log.e( "FragmentRadarDetail", t.toString() );
			Toast.makeText( ContractGeneralFragment.this.getActivity(), "Failed to get Image URLs", Toast.LENGTH_LONG ).show();
		}
	};

	/**
	 * Called with the tapped grid cell and its entity. It marks the entity's meta as uploaded,
	 * then fills the options drawer with name, author and creation time and slides it up. Entries
	 * built by withDrawables always have a meta, so getMeta is not null for them.
	 */
	final void showContract( final View contractView, final Entity< Document > contract ) {
		this.gridImageView = contractView.findViewById( R.id.gridImageView );
		this.contract = contract;
		ContractGeneral meta = contract.getValue().getMeta();
		meta.setUploaded( true );
		if ( meta.isUploaded() ) {
			AppUtils.slideInFrameUp( this.optionsDrawerLayout, this.getHostActivity() );
			this.fileNameView.setText( this.contract.getValue().getName() );
			this.fileAuthorView.setText( meta.getAuthor() );
			// Twelve-hour time with an AM/PM marker, formatted in the device's default locale and
			// time zone.
			SimpleDateFormat dateFormat = new SimpleDateFormat( "MM/dd/yyyy | hh:mm a" );
			this.fileDateView.setText( dateFormat.format( contract.getValue().getCreated().getTime() ) );

		} else {
			AppUtils.slideInFrameUp( this.drawerPhotoLayout, this.getHostActivity() );
		}
	}

	/**
	 * Closes the topmost open panel and consumes the back press, checking the upload area first,
	 * then the photo drawer, then the options drawer. Returns false when none is visible, so the
	 * host handles back as usual.
	 */
	@Override
	public final boolean onBackPressed() {
		if ( this.photoLayout.getVisibility() == View.VISIBLE ) {
			AppUtils.slideOutViewsDown( this.photoLayout, this.loanScreenLayout, this.getHostActivity() );
			return true;
		}
		if ( this.drawerPhotoLayout.getVisibility() == View.VISIBLE ) {
			AppUtils.slideOutFrameDown( this.drawerPhotoLayout, this.getHostActivity() );
			return true;
		}
		if ( this.optionsDrawerLayout.getVisibility() == View.VISIBLE ) {
			AppUtils.slideOutFrameDown( this.optionsDrawerLayout, this.getHostActivity() );
			return true;
		}
		return false;
	}

	/**
	 * Handles the reply to a details edit. On success it reloads the list and refreshes the drawer
	 * labels from the local contract, which onActivityResult has already changed, not from the
	 * reply body.
	 */
	private final Callback< Entity< Document > > updateCallback = new Callback<Entity< Document >>() {
		@Override
		public final void onResponse( Call< Entity< Document > > call, Response< Entity< Document > > response ) {
			if ( response.isSuccessful() ) {
				ApiUtils.getAuthed( ContractGeneralFragment.this.getHostActivity() ).getMyDocuments().enqueue( ContractGeneralFragment.this.documentsCallback );
				ContractGeneralFragment.this.fileNameView.setText( ContractGeneralFragment.this.contract.getValue().getName() );
				ContractGeneralFragment.this.fileAuthorView.setText( ContractGeneralFragment.this.contract.getValue().getMeta().getAuthor() );
				SimpleDateFormat dateFormat = new SimpleDateFormat( "MM/dd/yyyy | hh:mm a" );
				ContractGeneralFragment.this.fileDateView.setText( dateFormat.format( ContractGeneralFragment.this.contract.getValue().getCreated().getTime() ) );
				Toast.makeText( ContractGeneralFragment.this.getHostActivity(),
				                "File Updated!",
				                Toast.LENGTH_LONG ).show();
			} else {
				Toast.makeText( ContractGeneralFragment.this.getHostActivity(),
				                "No File Found!",
				                Toast.LENGTH_LONG ).show();
			}

		}

		@Override
		public final void onFailure( Call< Entity< Document > > call, Throwable t ) {
			Log.e( "FragmentRadarDetail", t.toString() );
			Toast.makeText( ContractGeneralFragment.this.getActivity(), "Failed to get Image URLs", Toast.LENGTH_LONG ).show();
		}
	};

	/**
	 * Applies the details dialog result to the selected document and sends it to the server;
	 * updateCallback handles the reply. Only RESULT_OK with detailsRequestCode is handled. It
	 * relies on a selected contract that has a meta, and on data carrying the title, type and
	 * notes extras.
	 */
	@Override
	public final void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		if ( resultCode == Activity.RESULT_OK ) {
			if ( requestCode == detailsRequestCode ) {
				String nameTitle = data.getStringExtra( "com.Veltelix.DocTitle" );
				String typeTitle = data.getStringExtra( "com.Veltelix.DocType" );
				String notes = data.getStringExtra( "com.Veltelix.DocNotes" );
				this.contract.getValue().setName( nameTitle );
				this.contract.getValue().getMeta().setType( typeTitle );
				this.contract.getValue().getMeta().setDescription( notes );
				ApiUtils.getAuthed( this.getHostActivity() ).updateAgentDocument( this.contract.getId(), this.contract.getValue() ).enqueue( this.updateCallback );
			}

		}

	}

	@Override
	public final void onDestroyView() {
		// Removes the adapter from the list and clears the view references so nothing keeps the
		// destroyed views alive; a documents reply arriving later sees a null recyclerView and
		// skips binding.
		if ( this.recyclerView != null ) {
			this.recyclerView.setAdapter( null );
			this.recyclerView = null;
		}
		this.adapter = null;
		this.layoutManager = null;
		super.onDestroyView();
	}

}
