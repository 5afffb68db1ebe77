/*
 * Provides the app's two Room databases as Koin singletons, each in its own file and with its own
 * migrations registered at build time.
 */
package com.dalvirel.app_cps.app.di

import androidx.room.Room
import com.dalvirel.app_cps.app.db.AppDatabase
import com.dalvirel.app_cps.app.db.FeedbackDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val databaseModule = module {
	// Built once, on first request.
	single {
		Room.databaseBuilder(androidContext(), AppDatabase::class.java, "app.db")
			.addMigrations(*AppDatabase.migrations)
			.build()
	}
	single {
		Room.databaseBuilder(androidContext(), FeedbackDatabase::class.java, "feedback.db")
			.addMigrations(*FeedbackDatabase.migrations)
			.build()
	}
}
